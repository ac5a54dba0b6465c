// Part of the game-server stand-in: the endpoints of the main screen and the crossword game.
package standin.server;

import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

class GameEndpoints implements GameServer.Endpoints {
    private static final String MASTER = "/yellowpage_v3/matrix_general/idiom_master/";
    private static final String JIANGHU = MASTER + "jianghu/";
    static final int MAX_HP = 99;
    static final long HP_RECOVER_SECONDS = 300;
    /** coins a level pays the first time it is finished; every SURPRISE_EVERY-th level pays SURPRISE_COINS */
    static final int LEVEL_COINS = 100;
    static final int SURPRISE_EVERY = 5;
    static final int SURPRISE_COINS = 2000;
    static final int MAX_COUPONS = 100;
    static final int DAILY_AD_COUPONS = 10;

    /** user id -> when the HP below the default last gained a point (seconds) */
    private final Map<String, Long> mHpSince = new HashMap<>();

    @Override
    public MockResponse answer(String path, JsonObject body, RecordedRequest request, Player player) {
        switch (path) {
            // the crossword game: HP before a level, the finished level, coupons for the hint video
            case MASTER + "hp/query":
            case MASTER + "hp/use":
            case MASTER + "hp/get":
                return player == null ? GameServer.envelope(4003, null)
                        : hp(path.substring(MASTER.length() + 3), request.getRequestUrl(), player);
            case JIANGHU + "get_last_mission_id": {
                if (player == null) {
                    return GameServer.envelope(4003, null);
                }
                JsonObject result = new JsonObject();
                result.addProperty("mission_id", player.level);
                return GameServer.ok(result);
            }
            case JIANGHU + "complete_mission":
                return player == null ? GameServer.envelope(4003, null)
                        : !signed(request.getRequestUrl(), path) ? GameServer.envelope(4006, null) : completeMission(body, player);
            case JIANGHU + "coupon":
                return player == null ? GameServer.envelope(4003, null)
                        : !signed(request.getRequestUrl(), path) ? GameServer.envelope(4006, null) : adCoupon(player);
            default:
                return null;
        }
    }

    /** query, use one point or get some (hp signed by s_hp, else one after a video), after the HP recovered since */
    private MockResponse hp(String action, HttpUrl url, Player player) {
        long now = System.currentTimeMillis() / 1000;
        Long since = mHpSince.get(player.userId);
        if (player.hp >= Player.DEFAULT_HP || since == null) {
            since = now;
        } else {
            long points = Math.min((now - since) / HP_RECOVER_SECONDS, Player.DEFAULT_HP - player.hp);
            player.hp += points;
            since += points * HP_RECOVER_SECONDS;
        }
        boolean ok = true;
        if (action.equals("use")) {
            ok = player.hp > 0;
            player.hp -= ok ? 1 : 0;
        } else if (action.equals("get")) {
            String hp = url.queryParameter("hp");
            if (hp != null && !MD5Util.getMD5("idiom_master_" + hp).substring(0, 10).equals(url.queryParameter("s_hp"))) {
                return GameServer.envelope(4005, null);
            }
            int add = hp == null ? 1 : Integer.parseInt(hp);
            ok = player.hp + add <= MAX_HP;
            player.hp += ok ? add : 0;
        }
        mHpSince.put(player.userId, since);
        JsonObject result = new JsonObject();
        result.addProperty("cur_hp", player.hp);
        result.addProperty("default_hp", Player.DEFAULT_HP);
        result.addProperty("cur_ts", now);
        result.addProperty("hp_recover_time", HP_RECOVER_SECONDS);
        result.addProperty("recover_ts", since + Math.max(0, Player.DEFAULT_HP - player.hp) * HP_RECOVER_SECONDS);
        result.addProperty("is_ok", ok);
        return GameServer.ok(result);
    }

    /** Levels are finished in order; the first finish pays the level's coins, a replay none. */
    private MockResponse completeMission(JsonObject body, Player player) {
        int mission = body.has("mission_id") ? body.get("mission_id").getAsInt() : 0;
        if (mission < 1 || mission > player.level + 1) {
            return GameServer.envelope(4000, null);
        }
        boolean surprise = mission % SURPRISE_EVERY == 0;
        int coins = mission <= player.level ? 0 : surprise ? SURPRISE_COINS : LEVEL_COINS;
        player.coins += coins;
        player.level = Math.max(player.level, mission);
        JsonArray rewards = new JsonArray();
        for (int next = (mission / SURPRISE_EVERY + 1) * SURPRISE_EVERY; rewards.size() < 2; next += SURPRISE_EVERY) {
            JsonObject reward = new JsonObject();
            reward.addProperty("reward_type", "surprise");
            reward.addProperty("mission_id", next);
            reward.addProperty("coins", SURPRISE_COINS);
            rewards.add(reward);
        }
        JsonObject result = new JsonObject();
        result.add("reward_list", rewards);
        result.addProperty("coins", coins);
        result.addProperty("total_coins", player.coins);
        result.addProperty("total_money", player.cashCents);
        result.addProperty("reward_type", surprise && coins > 0 ? "surprise" : "normal");
        return GameServer.ok(result);
    }

    /** One coupon a reward video: 20051 when the player holds the most allowed, 20052 past today's cap. */
    private MockResponse adCoupon(Player player) {
        long today = LocalDate.now().toEpochDay();
        if (player.adCouponDay != today) {
            player.adCouponDay = today;
            player.adCouponsToday = 0;
        }
        if (player.coupons >= MAX_COUPONS) {
            return GameServer.envelope(20051, null);
        }
        if (player.adCouponsToday >= DAILY_AD_COUPONS) {
            return GameServer.envelope(20052, null);
        }
        player.adCouponsToday++;
        player.coupons++;
        JsonObject result = new JsonObject();
        result.addProperty("coupon_cnt", player.coupons);
        result.addProperty("cnt", 1);
        return GameServer.ok(result);
    }

    /** A signed POST carries _sign = "v1" + md5(path + _token + _ts)[0..10]. */
    private static boolean signed(HttpUrl url, String path) {
        String sign = "v1" + MD5Util.getMD5(path + url.queryParameter("_token") + url.queryParameter("_ts")).substring(0, 10);
        return sign.equals(url.queryParameter("_sign"));
    }
}
