// Part of the game-server stand-in: the endpoints of the main screen and the crossword game.
package standin.server;

import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

class GameEndpoints implements GameServer.Endpoints {
    private static final String JIANGHU = "/yellowpage_v3/matrix_general/idiom_master/jianghu/";
    private static final String MASTER = "/yellowpage_v3/matrix_general/idiom_master/";
    /** seconds to recover one HP below the default */
    static final int HP_RECOVER_SECONDS = 300;
    /** HP a refill may reach; the HP bar reads a refusal at 98 or more as the cap */
    static final int MAX_HP = 99;
    /** HP one refill video gives */
    static final int VIDEO_HP = 2;
    static final int NEWBEE_COINS = 50000;
    static final int MONEY_TREE_COINS = 1000;
    /** money tree claims a day; the 5x claim after a video counts once */
    static final int MONEY_TREE_TIMES = 6;
    /** coins a level pays the first time it is finished; every SURPRISE_EVERY-th level's red packet holds SURPRISE_COINS */
    static final int LEVEL_COINS = 100;
    static final int SURPRISE_EVERY = 5;
    static final int SURPRISE_COINS = 2000;
    static final int MAX_COUPONS = 100;
    static final int DAILY_AD_COUPONS = 10;

    @Override
    public MockResponse answer(String path, JsonObject body, RecordedRequest request, Player player) {
        HttpUrl url = request.getRequestUrl();
        switch (path) {
            case JIANGHU + "get_last_mission_id": {
                if (player == null) {
                    return GameServer.envelope(4003, null);
                }
                JsonObject result = new JsonObject();
                result.addProperty("mission_id", player.level);
                return GameServer.ok(result);
            }
            case MASTER + "hp/query":
                return player == null ? GameServer.envelope(4003, null) : GameServer.ok(hp(player, true));
            case MASTER + "hp/use": {
                if (player == null) {
                    return GameServer.envelope(4003, null);
                }
                settleHp(player);
                boolean ok = player.hp > 0;
                if (ok) {
                    player.hp--;
                }
                return GameServer.ok(hp(player, ok));
            }
            case MASTER + "hp/get": {
                if (player == null) {
                    return GameServer.envelope(4003, null);
                }
                String hp = url.queryParameter("hp");
                if (hp != null && !md5("idiom_master_" + hp).equals(url.queryParameter("s_hp"))) {
                    return GameServer.envelope(4002, null);
                }
                int add = hp == null ? VIDEO_HP : Integer.parseInt(hp);
                settleHp(player);
                boolean ok = player.hp + add <= MAX_HP;
                if (ok) {
                    player.hp += add;
                }
                return GameServer.ok(hp(player, ok));
            }
            case MASTER + "ingot": {
                if (player == null) {
                    return GameServer.envelope(4003, null);
                }
                if ("POST".equals(request.getMethod())) {
                    Integer n = ingot(url);
                    if (n == null) {
                        return GameServer.envelope(4002, null);
                    }
                    player.earn(n);
                }
                return GameServer.ok(coins(player, true));
            }
            case MASTER + "ingot/use": {
                if (player == null) {
                    return GameServer.envelope(4003, null);
                }
                Integer n = ingot(url);
                if (n == null) {
                    return GameServer.envelope(4002, null);
                }
                boolean ok = player.coins >= n;
                if (ok) {
                    player.coins -= n;
                }
                return GameServer.ok(coins(player, ok));
            }
            case JIANGHU + "get_user_info": {
                if (player == null) {
                    return GameServer.envelope(4003, null);
                }
                JsonObject result = new JsonObject();
                result.addProperty("coins", player.coins);
                result.addProperty("red_package", player.cashCents());
                result.addProperty("coupon_cnt", player.coupons);
                result.addProperty("daily_coins", player.coinsToday());
                result.addProperty("all_coins", player.allCoins);
                return GameServer.ok(result);
            }
            case JIANGHU + "get_signin_info": {
                if (player == null) {
                    return GameServer.envelope(4003, null);
                }
                JsonObject result = new JsonObject();
                result.addProperty("signed_days", player.signedDays);
                result.addProperty("has_signin", GameServer.today().equals(player.signedOn));
                result.addProperty("show", true);
                return GameServer.ok(result);
            }
            case JIANGHU + "get_money_tree_info": {
                if (player == null) {
                    return GameServer.envelope(4003, null);
                }
                JsonObject result = new JsonObject();
                result.addProperty("show", true);
                result.addProperty("coins", String.valueOf(MONEY_TREE_COINS));
                result.addProperty("today_left_times", moneyTreeLeft(player));
                return GameServer.ok(result);
            }
            case JIANGHU + "receive_coins":
                return player == null ? GameServer.envelope(4003, null) : receiveCoins(body, request, player);
            case JIANGHU + "add_coins": {
                if (player == null) {
                    return GameServer.envelope(4003, null);
                }
                if (!GameServer.signed(request)) {
                    return GameServer.envelope(4006, null);
                }
                int coins = body.has("coins") ? body.get("coins").getAsInt() : 0;
                if (!"zhuiguang".equals(GameServer.string(body, "task_name")) || coins <= 0) {
                    return GameServer.envelope(4002, null);
                }
                return GameServer.ok(grant(player, coins));
            }
            case "/yellowpage_v3/matrix_hi_call/lottery/pop":
                // CheckInUtil reads only the envelope's server time
                return GameServer.ok(new JsonObject());
            // the crossword game: the finished level, coupons for the hint video
            case JIANGHU + "complete_mission":
                return player == null ? GameServer.envelope(4003, null)
                        : !GameServer.signed(request) ? GameServer.envelope(4006, null) : completeMission(body, player);
            case JIANGHU + "coupon":
                return player == null ? GameServer.envelope(4003, null)
                        : !GameServer.signed(request) ? GameServer.envelope(4006, null) : adCoupon(player);
            default:
                return null;
        }
    }

    /** receive_coins for the home screen's tasks; other task names are left to the other areas. */
    private static MockResponse receiveCoins(JsonObject body, RecordedRequest request, Player player) {
        String task = GameServer.string(body, "task_name");
        if (task == null) {
            return null;
        }
        switch (task) {
            case "newbee":
                if (!GameServer.signed(request)) {
                    return GameServer.envelope(4006, null);
                }
                if (player.newbeeTaken) {
                    return GameServer.ok(refused(player));
                }
                player.newbeeTaken = true;
                return GameServer.ok(grant(player, NEWBEE_COINS));
            case "money_tree_v2": {
                if (!GameServer.signed(request)) {
                    return GameServer.envelope(4006, null);
                }
                if (moneyTreeLeft(player) <= 0) {
                    return GameServer.ok(refused(player));
                }
                player.moneyTreeTaken++;
                boolean five = body.has("is_double") && body.get("is_double").getAsBoolean();
                return GameServer.ok(grant(player, five ? MONEY_TREE_COINS * 5 : MONEY_TREE_COINS));
            }
            default:
                return null;
        }
    }

    /**
     * Levels are finished in order; the first finish pays the level's coins, a replay none. A surprise
     * level's coins are kept for its red packet, which receive_coins surprise_v4 opens after its video.
     */
    private static MockResponse completeMission(JsonObject body, Player player) {
        int mission = body.has("mission_id") ? body.get("mission_id").getAsInt() : 0;
        if (mission < 1 || mission > player.level + 1) {
            return GameServer.envelope(4000, null);
        }
        boolean surprise = mission > player.level && mission % SURPRISE_EVERY == 0;
        int coins = mission <= player.level ? 0 : surprise ? SURPRISE_COINS : LEVEL_COINS;
        if (surprise) {
            player.surpriseCoins = coins;
        } else {
            player.earn(coins);
        }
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
        result.addProperty("total_money", player.cashCents());
        result.addProperty("reward_type", surprise ? "surprise" : "normal");
        return GameServer.ok(result);
    }

    /** One coupon a reward video: 20051 when the player holds the most allowed, 20052 past today's cap. */
    private static MockResponse adCoupon(Player player) {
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

    private static JsonObject grant(Player player, int coins) {
        player.earn(coins);
        JsonObject result = refused(player);
        result.addProperty("success", true);
        result.addProperty("coins", coins);
        return result;
    }

    private static JsonObject refused(Player player) {
        JsonObject result = new JsonObject();
        result.addProperty("success", false);
        result.addProperty("coins", 0);
        result.addProperty("total_coins", player.coins);
        result.addProperty("money", player.cashCents());
        result.addProperty("coupon_cnt", player.coupons);
        return result;
    }

    private static int moneyTreeLeft(Player player) {
        if (!GameServer.today().equals(player.moneyTreeDay)) {
            player.moneyTreeDay = GameServer.today();
            player.moneyTreeTaken = 0;
        }
        return MONEY_TREE_TIMES - player.moneyTreeTaken;
    }

    /** Adds the HP recovered since the last look: one per HP_RECOVER_SECONDS while below the default. */
    private static void settleHp(Player player) {
        long now = System.currentTimeMillis() / 1000;
        // a cycle starts when the HP first drops below the default
        if (player.hp >= Player.DEFAULT_HP || player.hpRecoverFrom == 0) {
            player.hpRecoverFrom = now;
            return;
        }
        long cycles = (now - player.hpRecoverFrom) / HP_RECOVER_SECONDS;
        player.hp = (int) Math.min(Player.DEFAULT_HP, player.hp + cycles);
        player.hpRecoverFrom += cycles * HP_RECOVER_SECONDS;
    }

    private static JsonObject hp(Player player, boolean ok) {
        settleHp(player);
        long now = System.currentTimeMillis() / 1000;
        JsonObject result = new JsonObject();
        result.addProperty("cur_hp", player.hp);
        result.addProperty("default_hp", Player.DEFAULT_HP);
        result.addProperty("cur_ts", now);
        result.addProperty("recover_ts", player.hp >= Player.DEFAULT_HP ? now
                : player.hpRecoverFrom + (long) (Player.DEFAULT_HP - player.hp) * HP_RECOVER_SECONDS);
        result.addProperty("hp_recover_time", HP_RECOVER_SECONDS);
        result.addProperty("is_ok", ok);
        return result;
    }

    private static JsonObject coins(Player player, boolean ok) {
        JsonObject result = new JsonObject();
        result.addProperty("cnt", player.coins);
        result.addProperty("is_ok", ok);
        return result;
    }

    /** The ingot count of a request whose s_ingot signs it, else null. */
    private static Integer ingot(HttpUrl url) {
        String n = url.queryParameter("ingot");
        if (n == null || !md5("idiom_master_ingot_" + n).equals(url.queryParameter("s_ingot"))) {
            return null;
        }
        int count = Integer.parseInt(n);
        return count > 0 ? count : null;
    }

    private static String md5(String text) {
        return MD5Util.getMD5(text).substring(0, 10);
    }
}
