// Part of the game-server stand-in: the endpoints of the lucky draw, check-in, coin sign-in, reward dialogs and real-name.
package standin.server;

import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

class LotteryEndpoints implements GameServer.Endpoints {
    private static final String LOTTERY = "/yellowpage_v3/matrix_general/pixel_paint/lottery";
    private static final String WIN_INFO = "/yellowpage_v3/matrix_general/pixel_paint/lottery_win_info";
    private static final String RECEIVE_COINS = "/yellowpage_v3/matrix_general/idiom_master/jianghu/receive_coins";
    private static final String GRADE_COUPON = "/yellowpage_v3/matrix_general/idiom_master/jianghu/coupon_grade_reward";
    private static final String ANTI_ADDICTION = "/yellowpage_v3/matrix_general/anti_addiction";
    /** draw prizes: 10/20/30/40/50 phone fragments (1, 2, 0.5, 0.2, 0.1), 70 one HP, 600 an iPhone, 8 nothing */
    private static final int[] PRIZES = {10, 20, 30, 40, 50, 70, 600, 8};
    private static final int[] WEIGHTS = {4, 2, 10, 15, 20, 20, 4, 25};
    private static final float[] FRAGMENTS = {1f, 2f, 0.5f, 0.2f, 0.1f};
    private static final int FRAGMENTS_FOR_PHONE = 10;
    /** draws a day before the server reports con (today's chances used) */
    private static final int DAILY_DRAWS = 10;
    private static final long CLAIM_WINDOW = 3 * 24 * 3600;
    private static final int SIGN_COINS = 5000;
    private static final int GRADE_COUPONS = 5;
    /** the code's answer to a request whose signature or form it can't verify */
    private static final int BAD_SIGN = 4006;
    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    private final Random mRandom = new Random();

    @Override
    public MockResponse answer(String path, JsonObject body, RecordedRequest request, Player player) {
        switch (path) {
            case LOTTERY:
            case WIN_INFO:
            case RECEIVE_COINS:
            case GRADE_COUPON:
            case ANTI_ADDICTION:
                break;
            default:
                return null;
        }
        String task = GameServer.string(body, "task_name");
        if (path.equals(RECEIVE_COINS) && !"signin_v2".equals(task) && !"surprise_v4".equals(task)) {
            return null;
        }
        if (player == null) {
            return GameServer.envelope(4003, null);
        }
        switch (path) {
            case LOTTERY:
                return "POST".equals(request.getMethod()) ? draw(player, "1".equals(query(request, "is_vip")))
                        : GameServer.ok(summary(player, "1".equals(query(request, "need_win_time"))));
            case WIN_INFO:
                return claim(player, body, request);
            case RECEIVE_COINS:
                if (!GameServer.signed(request)) {
                    return GameServer.envelope(BAD_SIGN, null);
                }
                return receiveCoins(player, task, body);
            case GRADE_COUPON:
                if (!GameServer.signed(request)) {
                    return GameServer.envelope(BAD_SIGN, null);
                }
                return gradeCoupon(player, body);
            default:
                return realName(player, request);
        }
    }

    private MockResponse draw(Player player, boolean vip) {
        String today = GameServer.today();
        if (!today.equals(player.drawDay)) {
            player.drawDay = today;
            player.drawsToday = 0;
        }
        player.drawsToday++;
        // a VIP draw (earned with a video) never draws "nothing"
        int total = 0;
        for (int i = 0; i < PRIZES.length; i++) {
            total += vip && PRIZES[i] == 8 ? 0 : WEIGHTS[i];
        }
        int roll = mRandom.nextInt(total);
        int index = 0;
        while (roll >= (vip && PRIZES[index] == 8 ? 0 : WEIGHTS[index])) {
            roll -= vip && PRIZES[index] == 8 ? 0 : WEIGHTS[index];
            index++;
        }
        int prize = PRIZES[index];
        // only a player who has no iPhone yet can win one; to the others 600 is no prize
        boolean lucky = player.phoneChances == 0 && player.phoneClaims == 0;
        if (index < FRAGMENTS.length) {
            boolean below = player.fragments < FRAGMENTS_FOR_PHONE;
            player.fragments += FRAGMENTS[index];
            if (below && player.fragments >= FRAGMENTS_FOR_PHONE) {
                player.fragmentsWinTime = now();
            }
        } else if (prize == 600 && lucky) {
            player.phoneChances++;
            player.phoneWinTime = now();
        }
        JsonObject result = summary(player, false);
        result.addProperty("prize", prize);
        result.addProperty("hi_lucky", lucky);
        return GameServer.ok(result);
    }

    private static JsonObject summary(Player player, boolean winTime) {
        JsonObject result = new JsonObject();
        result.addProperty("prize_count", player.fragments);
        result.addProperty("win_count", player.fragmentClaims);
        result.addProperty("win_chance_iphone11", player.phoneChances);
        result.addProperty("win_count_iphone11", player.phoneClaims);
        result.addProperty("con", GameServer.today().equals(player.drawDay) && player.drawsToday >= DAILY_DRAWS);
        result.addProperty("hi_lucky", player.phoneChances == 0 && player.phoneClaims == 0);
        if (winTime) {
            JsonObject times = new JsonObject();
            times.addProperty("prize", player.fragmentsWinTime);
            times.addProperty("iphone11", player.phoneWinTime);
            result.add("win_time", times);
        }
        return result;
    }

    /** The claim form: every field filled and well formed, a prize held and won less than three days ago. */
    private static MockResponse claim(Player player, JsonObject body, RecordedRequest request) {
        String name = GameServer.string(body, "name");
        String phone = GameServer.string(body, "phone");
        String addr = GameServer.string(body, "addr");
        String card = GameServer.string(body, "identify_card");
        boolean iphone = "iphone11".equals(query(request, "type"));
        String msg = null;
        if (name == null || name.isEmpty() || addr == null || addr.isEmpty()
                || phone == null || !phone.matches("1\\d{10}") || card == null || !card.matches("\\d{15}|\\d{17}[\\dXx]")) {
            msg = "信息填写有误";
        } else if (iphone && !MD5Util.getMD5("SIGN_SALT_PLACEHOLDER_" + card + "_" + query(request, "_ts"))
                .substring(0, 10).equals(query(request, "s_ts"))) {
            return GameServer.envelope(BAD_SIGN, null);
        } else if (iphone ? player.phoneChances < 1 : player.fragments < FRAGMENTS_FOR_PHONE) {
            msg = "没有可兑换的奖品";
        } else if (now() > (iphone ? player.phoneWinTime : player.fragmentsWinTime) + CLAIM_WINDOW) {
            msg = "已超过兑奖时间";
        }
        JsonObject result = new JsonObject();
        result.addProperty("is_ok", msg == null);
        result.addProperty("msg", msg == null ? "" : msg);
        if (msg == null && iphone) {
            player.phoneChances--;
            player.phoneClaims++;
        } else if (msg == null) {
            player.fragments -= FRAGMENTS_FOR_PHONE;
            player.fragmentClaims++;
        }
        return GameServer.ok(result);
    }

    /** signin_v2 gives today's sign-in coins once a day; surprise_v4 the coins of the last level's red packet. */
    private static MockResponse receiveCoins(Player player, String task, JsonObject body) {
        int coins;
        if ("signin_v2".equals(task)) {
            boolean signed = GameServer.today().equals(player.signedOn);
            coins = signed ? 0 : SIGN_COINS;
            if (!signed) {
                player.signedOn = GameServer.today();
                player.signedDays++;
            }
        } else {
            coins = player.surpriseCoins;
            player.surpriseCoins = 0;
        }
        boolean success = coins > 0;
        int coupons = 0;
        if (success) {
            coins *= body.has("is_double") && body.get("is_double").getAsBoolean() ? 2 : 1;
            coupons = body.has("add_cnt") ? body.get("add_cnt").getAsInt() : 0;
            player.earn(coins);
            player.coupons += coupons;
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", success);
        result.addProperty("coins", coins);
        result.addProperty("total_coins", player.coins);
        result.addProperty("money", player.cashCents());
        result.addProperty("cnt", coupons);
        result.addProperty("coupon_cnt", player.coupons);
        return GameServer.ok(result);
    }

    /** Coupons for a level the player has cleared, once per level. */
    private static MockResponse gradeCoupon(Player player, JsonObject body) {
        int grade = body.has("grade") ? body.get("grade").getAsInt() : 0;
        if (grade < 1 || grade > player.level) {
            return GameServer.envelope(4000, null);
        }
        boolean res = player.gradeRewards.add(grade);
        if (res) {
            player.coupons += GRADE_COUPONS;
        }
        JsonObject result = new JsonObject();
        result.addProperty("res", res);
        result.addProperty("cnt", res ? GRADE_COUPONS : 0);
        result.addProperty("coupon_cnt", player.coupons);
        return GameServer.ok(result);
    }

    /** The form's birth and sex, AES-encrypted with the key the app shares with the server. */
    private static MockResponse realName(Player player, RecordedRequest request) {
        try {
            String sent = new JsonParser().parse(request.getBody().readUtf8()).getAsString();
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            String padded = new String(cipher.doFinal(Base64.getMimeDecoder().decode(sent)), StandardCharsets.UTF_8);
            String json = new String(Base64.getMimeDecoder().decode(padded.replace("*", "")), StandardCharsets.UTF_8);
            JsonObject form = new JsonParser().parse(json).getAsJsonObject();
            long birth = form.get("birth").getAsLong();
            int sex = form.get("sex").getAsInt();
            if (birth <= 0 || birth > System.currentTimeMillis() || sex < 1 || sex > 2) {
                return GameServer.envelope(BAD_SIGN, null);
            }
            player.birth = birth;
            player.sex = sex;
            return GameServer.ok(null);
        } catch (Exception e) {
            return GameServer.envelope(BAD_SIGN, null);
        }
    }

    private static String query(RecordedRequest request, String name) {
        return request.getRequestUrl().queryParameter(name);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
