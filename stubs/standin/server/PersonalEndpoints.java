// Part of the game-server stand-in: the endpoints of the personal centre, coupons, wallet and withdraw.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Coupons are earned by videos and promoted apps within daily caps; a withdrawal takes the player's
 * cash (the coins' worth, or the 100-yuan envelope's unfrozen cash) only when the option is one the
 * server offers, the cash and coupons cover it, a payout account of that type is bound and no
 * withdrawal was made that day. Payouts succeed at once.
 */
class PersonalEndpoints implements GameServer.Endpoints {
    private static final String BASE = "/yellowpage_v3/matrix_general";
    private static final String JIANGHU = BASE + "/idiom_master/jianghu/";
    private static final int NOT_LOGGED_IN = 4003;
    private static final int BAD_FORM = 4100;
    /** the holding cap of coupons is reached */
    private static final int COUPON_FULL = 20051;
    /** today's coupons (or icon tasks) of this kind are all given */
    private static final int DAILY_LIMIT = 20052;
    private static final int NO_ACCOUNT = 20061;
    private static final int NOT_OFFERED = 20062;
    private static final int WITHDRAW_DAILY_LIMIT = 20063;

    private static final int MAX_COUPONS = 999;
    private static final int VIDEO_COUPONS_A_DAY = 20;
    private static final int APP_COUPONS_A_DAY = 10;
    private static final int ICON_TASKS_A_DAY = 10;
    private static final int ICON_TASK_COINS = 300;
    private static final int WATCH_VIDEOS_NEEDED = 5;
    /** small options: id, amount in cents, coupons needed */
    private static final int[][] SMALL = {{1, 30, 1}, {2, 100, 3}, {3, 500, 6}};
    /** big exchange: amount in cents withdrawn over that many days, coupons needed a day */
    private static final int[][] BIG = {{3000, 3, 5}, {5000, 5, 5}, {10000, 10, 5}, {20000, 10, 8}, {30000, 15, 8}, {50000, 20, 10}};
    private static final int BIG_REWARD_COUPONS = 5;
    /** coupons a payout brings, as the app's toast tells */
    private static final int PAYOUT_COUPONS = 5;
    /** the 100-yuan envelope's one option */
    private static final int HUNDRED_ID = 100;
    private static final int HUNDRED_AMOUNT = 10000;
    /** bubble prizes of the home page: id, coins */
    private static final int[][] BUBBLES = {{1, 50}, {2, 80}, {3, 100}, {4, 150}};

    @Override
    public MockResponse answer(String path, JsonObject body, RecordedRequest request, Player player) {
        switch (path) {
            case JIANGHU + "coupon":
            case JIANGHU + "coupon_new":
            case JIANGHU + "withdraw_info":
            case BASE + "/yzh_withdraw/request_withdraw":
            case JIANGHU + "request_withdraw":
            case JIANGHU + "get_withdraw_history":
            case JIANGHU + "get_coin_history":
            case BASE + "/withdraw/set_alipay_account":
            case BASE + "/idiom_master/watch_video":
            case JIANGHU + "get_bubble_prize_info":
                break;
            case JIANGHU + "receive_coins":
                String task = GameServer.string(body, "task_name");
                if ("icon_v2".equals(task) || "bubble_v3".equals(task)) {
                    break;
                }
                return null;
            default:
                return null;
        }
        if (player == null) {
            return GameServer.envelope(NOT_LOGGED_IN, null);
        }
        HttpUrl url = request.getRequestUrl();
        newDay(player);
        switch (path) {
            case JIANGHU + "coupon":
                return addCoupons(player, "coupon_video", 1, VIDEO_COUPONS_A_DAY);
            case JIANGHU + "coupon_new": {
                String count = GameServer.string(body, "add_cnt_new");
                int n = count == null ? 0 : (int) Float.parseFloat(count);
                if (!"down_level".equals(GameServer.string(body, "add_type")) || (n != 1 && n != 2 && n != 4)) {
                    return GameServer.envelope(BAD_FORM, null);
                }
                return addCoupons(player, "coupon_app", n, APP_COUPONS_A_DAY);
            }
            case JIANGHU + "withdraw_info":
                return GameServer.ok(withdrawInfo(player, "100".equals(url.queryParameter("version"))));
            case BASE + "/yzh_withdraw/request_withdraw":
            case JIANGHU + "request_withdraw":
                return withdraw(player, body, "100".equals(url.queryParameter("version")));
            case JIANGHU + "get_withdraw_history": {
                JsonObject result = new JsonObject();
                result.add("history_list", player.withdrawHistory);
                return GameServer.ok(result);
            }
            case JIANGHU + "get_coin_history": {
                JsonObject result = new JsonObject();
                result.addProperty("has_next", false);
                result.add("history_list", "cash".equals(url.queryParameter("property_type")) ? player.cashHistory : new JsonArray());
                return GameServer.ok(result);
            }
            case BASE + "/withdraw/set_alipay_account":
                return bindAccount(player, body);
            case BASE + "/idiom_master/watch_video": {
                JsonObject result = new JsonObject();
                result.addProperty("watched_times", bump(player, "watch_video"));
                result.addProperty("total_times", WATCH_VIDEOS_NEEDED);
                return GameServer.ok(result);
            }
            case JIANGHU + "get_bubble_prize_info":
                return GameServer.ok(bubbles(player));
            default:
                return receiveCoins(player, body);
        }
    }

    private static String today() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date());
    }

    /** Today's counts start again on a new day (UTC+8). */
    private static void newDay(Player player) {
        String today = today();
        if (!today.equals(player.countsDay)) {
            player.countsDay = today;
            player.todayCounts.clear();
        }
    }

    private static int count(Player player, String name) {
        Integer count = player.todayCounts.get(name);
        return count == null ? 0 : count;
    }

    private static int bump(Player player, String name) {
        int count = count(player, name) + 1;
        player.todayCounts.put(name, count);
        return count;
    }

    private static MockResponse addCoupons(Player player, String kind, int n, int aDay) {
        if (count(player, kind) >= aDay) {
            return GameServer.envelope(DAILY_LIMIT, null);
        }
        if (player.coupons + n > MAX_COUPONS) {
            return GameServer.envelope(COUPON_FULL, null);
        }
        bump(player, kind);
        player.coupons += n;
        JsonObject result = new JsonObject();
        result.addProperty("coupon_cnt", player.coupons);
        result.addProperty("cnt", n);
        return GameServer.ok(result);
    }

    /** The big exchange's level (an index of BIG) and the days done in it, from the days done in all; null when all are done. */
    private static int[] bigLevel(Player player) {
        int days = player.bigDaysDone;
        for (int i = 0; i < BIG.length; i++) {
            if (days < BIG[i][1]) {
                return new int[]{i, days};
            }
            days -= BIG[i][1];
        }
        return null;
    }

    private static JsonObject withdrawInfo(Player player, boolean hundred) {
        JsonObject info = new JsonObject();
        info.addProperty("alipay_account_name", player.alipayAccount);
        info.addProperty("weipay_account_name", player.weipayAccount);
        boolean done = hundred ? player.hundredWithdrawn : count(player, "withdraw") > 0;
        info.addProperty("withdraw_status", done ? 3 : 1);
        info.addProperty("cash", balance(player, hundred));
        info.addProperty("coins", player.coins);
        JsonArray small = new JsonArray();
        for (int[] option : hundred ? new int[][]{{HUNDRED_ID, HUNDRED_AMOUNT, 0}} : SMALL) {
            JsonObject item = new JsonObject();
            item.addProperty("id", option[0]);
            item.addProperty("amount", option[1]);
            item.addProperty("need_coupon_cnt", option[2]);
            item.addProperty("status", 1);
            item.addProperty("left_seconds", 0);
            small.add(item);
        }
        info.add("small_exchange_list", small);
        int[] level = bigLevel(player);
        if (!hundred && level != null) {
            JsonArray big = new JsonArray();
            for (int[] option : BIG) {
                JsonObject item = new JsonObject();
                item.addProperty("amount", option[0]);
                big.add(item);
            }
            info.add("big_exchange_list", big);
            JsonObject tasks = new JsonObject();
            int[] option = BIG[level[0]];
            tasks.addProperty("need_cash", option[0]);
            tasks.addProperty("id", level[0] + 1);
            // Once the first level is withdrawn in full, its coupon reward is given and told once.
            if (level[0] > 0 && !player.bigRewardGiven) {
                player.bigRewardGiven = true;
                player.coupons += BIG_REWARD_COUPONS;
                tasks.addProperty("reward_coupon_cnt", BIG_REWARD_COUPONS);
            }
            tasks.addProperty("status", count(player, "withdraw_big") > 0 ? 3 : 1);
            JsonArray list = new JsonArray();
            for (int day = 0; day < option[1]; day++) {
                JsonObject item = new JsonObject();
                item.addProperty("task_id", (level[0] + 1) * 100 + day + 1);
                item.addProperty("cash", option[0] / option[1]);
                item.addProperty("need_coupon_cnt", option[2]);
                item.addProperty("status", day < level[1] ? 3 : 1);
                list.add(item);
            }
            tasks.add("tasks", list);
            info.add("task_list_info", tasks);
        }
        info.addProperty("coupon_cnt", player.coupons);
        return info;
    }

    /** The amount and coupons of the option the request names, or null when the server offers no such option today. */
    private static int[] option(Player player, JsonObject body, boolean hundred) {
        int amount = intOf(body, "amount");
        if (hundred) {
            return intOf(body, "id") == HUNDRED_ID && amount == HUNDRED_AMOUNT ? new int[]{amount, 0} : null;
        }
        if ("small".equals(GameServer.string(body, "withdraw_type"))) {
            for (int[] option : SMALL) {
                if (option[0] == intOf(body, "id") && option[1] == amount) {
                    return new int[]{amount, option[2]};
                }
            }
            return null;
        }
        int[] level = bigLevel(player);
        if (!"big".equals(GameServer.string(body, "withdraw_type")) || level == null) {
            return null;
        }
        int[] big = BIG[level[0]];
        boolean current = intOf(body, "id") == level[0] + 1 && intOf(body, "task_id") == (level[0] + 1) * 100 + level[1] + 1;
        return current && amount == big[0] / big[1] ? new int[]{amount, big[2]} : null;
    }

    /** The cash a withdrawal of that version takes, in cents: the 100-yuan envelope's unfrozen cash until withdrawn, else the coins' worth. */
    private static int balance(Player player, boolean hundred) {
        return !hundred ? player.cashCents() : player.hundredWithdrawn ? 0 : Math.round(player.envelopeCash * 100);
    }

    private static int intOf(JsonObject body, String name) {
        String value = GameServer.string(body, name);
        return value == null ? 0 : Integer.parseInt(value);
    }

    private static MockResponse withdraw(Player player, JsonObject body, boolean hundred) {
        String type = GameServer.string(body, "account_type");
        String account = "alipay".equals(type) ? player.alipayAccount : "weipay".equals(type) ? player.weipayAccount : null;
        if (account == null) {
            return GameServer.envelope(NO_ACCOUNT, null);
        }
        int[] option = option(player, body, hundred);
        if (option == null) {
            return GameServer.envelope(NOT_OFFERED, null);
        }
        if (hundred ? player.hundredWithdrawn : count(player, "withdraw") > 0) {
            return GameServer.envelope(WITHDRAW_DAILY_LIMIT, null);
        }
        JsonObject result = new JsonObject();
        boolean allowed = balance(player, hundred) >= option[0] && player.coupons >= option[1];
        result.addProperty("result", allowed);
        if (!allowed) {
            return GameServer.ok(result);
        }
        player.coupons += PAYOUT_COUPONS - option[1];
        if (hundred) {
            player.hundredWithdrawn = true;
        } else {
            player.coins -= option[0] * Player.COINS_A_CENT;
            bump(player, "withdraw");
            if ("big".equals(GameServer.string(body, "withdraw_type"))) {
                bump(player, "withdraw_big");
                player.bigDaysDone++;
            }
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        JsonObject row = new JsonObject();
        row.addProperty("time", time);
        row.addProperty("amount", option[0]);
        row.addProperty("status", 3);
        row.addProperty("withdraw_type", type);
        player.withdrawHistory.add(row);
        JsonObject cash = new JsonObject();
        cash.addProperty("title", "提现");
        cash.addProperty("time", time);
        cash.addProperty("amount", -option[0] / 100.0);
        player.cashHistory.add(cash);
        return GameServer.ok(result);
    }

    /** Binds the account the form sends (each field in Base64) once its id number and phone are well formed. */
    private static MockResponse bindAccount(Player player, JsonObject body) {
        String type = GameServer.string(body, "account_type");
        String account = decode(GameServer.string(body, "account_name"));
        String name = decode(GameServer.string(body, "user_name"));
        String id = decode(GameServer.string(body, "id_number"));
        String phone = decode(GameServer.string(body, "phone"));
        if (!"alipay".equals(type) && !"weipay".equals(type) || account == null || account.isEmpty() || name == null
                || name.isEmpty() || id == null || !id.matches("\\d{15}|\\d{17}[\\dX]") || phone == null || !phone.matches("1\\d{10}")) {
            return GameServer.envelope(BAD_FORM, null);
        }
        if ("alipay".equals(type)) {
            player.alipayAccount = account;
        } else {
            player.weipayAccount = account;
        }
        return GameServer.ok(null);
    }

    private static String decode(String base64) {
        try {
            return base64 == null ? null : new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The bubble prizes not yet taken today. */
    private static JsonObject bubbles(Player player) {
        JsonArray list = new JsonArray();
        for (int[] bubble : BUBBLES) {
            if (count(player, "bubble_" + bubble[0]) == 0) {
                JsonObject prize = new JsonObject();
                prize.addProperty("prize_id", bubble[0]);
                prize.addProperty("title", bubble[1] + "金币");
                prize.addProperty("count", bubble[1]);
                list.add(prize);
            }
        }
        JsonObject result = new JsonObject();
        result.add("prize_list", list);
        result.addProperty("left_award_times", list.size());
        return result;
    }

    /** receive_coins for the icon-ad task (ten a day) and for a bubble prize (each once a day). */
    private static MockResponse receiveCoins(Player player, JsonObject body) {
        int coins;
        if ("icon_v2".equals(GameServer.string(body, "task_name"))) {
            if (count(player, "icon_v2") >= ICON_TASKS_A_DAY) {
                return GameServer.envelope(DAILY_LIMIT, null);
            }
            coins = ICON_TASK_COINS;
            bump(player, "icon_v2");
        } else {
            int id = intOf(body, "prize_id");
            coins = 0;
            for (int[] bubble : BUBBLES) {
                if (bubble[0] == id && count(player, "bubble_" + id) == 0) {
                    coins = bubble[1];
                }
            }
            if (coins == 0) {
                return GameServer.envelope(BAD_FORM, null);
            }
            bump(player, "bubble_" + id);
        }
        player.earn(coins);
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.addProperty("coins", coins);
        result.addProperty("total_coins", player.coins);
        result.addProperty("money", player.cashCents());
        result.addProperty("times", count(player, "icon_v2"));
        return GameServer.ok(result);
    }
}
