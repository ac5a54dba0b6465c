// Part of the game-server stand-in: the endpoints of the benefit centre, the 100-yuan envelope and the eat/drink/sleep tasks.
package standin.server;

import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Fragments go to the unfinished prize closest to completion; a new-user box brings its prize to one
 * fragment short. The envelope starts at 96 of 100 yuan and a video unfreezes one more, three a day.
 * Meals, cups and sleep pay coins by the time of day of the server clock.
 */
public class BenefitEndpoints implements GameServer.Endpoints {
    /** Added to the real clock; tests move the server to another time of day. */
    public static long clockShiftMillis;

    private static final String BENEFIT = "/yellowpage_v3/matrix_general/idiom_master/";
    private static final String ENVELOPE = "/yellowpage_v3/matrix_general/zhuan_coin/";
    private static final String TASK = "/yellowpage_v3/matrix_general/coin_center/";
    /** the stamina first, then the prizes to send */
    private static final int[] PRIZE_IDS = {10, 1, 2, 3};
    private static final String[] PRIZE_TITLES = {"体力", "iPhone11", "华为P40", "小米手环"};
    private static final int[] PRIZE_TOTALS = {3, 10, 10, 10};
    private static final int STAMINA_PRIZE = 10;
    private static final int VIEW_AWARDS_A_DAY = 3;
    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    private static final float ENVELOPE_CASH = 100f;
    private static final float ENVELOPE_START = 96f;
    private static final int ENVELOPE_VIDEOS_A_DAY = 3;
    private static final long ENVELOPE_DAYS = 7;
    private static final String ENVELOPE_TASK = "watch_creative_video_2";

    private static final String[] MEALS = {"breakfast", "lunch", "afternoon_tea", "dinner"};
    private static final String[] MEAL_TITLES = {"早餐", "午餐", "下午茶", "晚餐"};
    private static final int[][] MEAL_HOURS = {{6, 9}, {11, 14}, {15, 17}, {18, 21}};
    private static final int[] MEAL_COINS = {50, 80, 30, 80};
    private static final int CUPS_A_DAY = 8;
    private static final int CUP_COINS = 20;
    /** A sleep starts between 20:00 and 06:00, earns a coin every two minutes up to 300, ends itself after 12 hours. */
    private static final int SLEEP_FROM_HOUR = 20;
    private static final int SLEEP_TO_HOUR = 6;
    private static final int SLEEP_MAX_COINS = 300;
    private static final long SLEEP_LONGEST = 12 * 3600_000L;

    private final Map<String, State> mStates = new HashMap<>();

    /** What the server keeps of one player for this area. */
    private static class State {
        final Player player;
        final int[] fragments = new int[PRIZE_IDS.length];
        final boolean[] exchanged = new boolean[PRIZE_IDS.length];
        final JsonArray history = new JsonArray();
        final Set<Integer> fights = new HashSet<>();
        final Set<Integer> openedBoxes = new HashSet<>();
        int signDays;
        String signDay;
        String viewDay;
        int views;
        String boxDay;
        long envelopeStart;
        String videoDay;
        int videos;
        String eatDay;
        /** per meal: 0 not claimed, 1 claimed, 3 claimed and doubled */
        int[] meals = new int[MEALS.length];
        String drinkDay;
        String lastDrinkDay;
        int cups;
        boolean cupDoubled;
        int drinkDays;
        long sleepStart;
        int sleepCoins;
        boolean sleepDoubled;
        boolean autoWoken;
        String sleepDay;
        final JsonArray sleeps = new JsonArray();

        State(Player player) {
            this.player = player;
        }
    }

    static long now() {
        return System.currentTimeMillis() + clockShiftMillis;
    }

    @Override
    public MockResponse answer(String path, JsonObject body, RecordedRequest request, Player player) {
        if (path.equals("/yellowpage_v3/time")) {
            return ok(null);
        }
        if (!path.startsWith(BENEFIT + "benefit/") && !path.equals(BENEFIT + "common/upload_user_info")
                && !path.startsWith(ENVELOPE) && !path.startsWith(TASK)) {
            return null;
        }
        if (player == null) {
            return answer(4003, null);
        }
        State state = mStates.get(player.userId);
        if (state == null) {
            state = new State(player);
            mStates.put(player.userId, state);
        }
        boolean post = "POST".equals(request.getMethod());
        switch (path) {
            case BENEFIT + "benefit/prize_list":
                return ok(prizeList(state));
            case BENEFIT + "benefit/award":
                return award(state, body);
            case BENEFIT + "benefit/history": {
                JsonObject result = new JsonObject();
                result.add("history_list", state.history);
                return ok(result);
            }
            case BENEFIT + "benefit/avaliable_award_list":
                return ok(boxes(state));
            case BENEFIT + "common/upload_user_info":
                return exchange(state, body);
            case ENVELOPE + "unfreeze_signin":
            case ENVELOPE + "unfreeze_home_info":
                return ok(envelope(state));
            case ENVELOPE + "unfreeze_cash":
                return unfreeze(state, body);
            case ENVELOPE + "get_unfreeze_rank":
                return ok(rank(state));
            case ENVELOPE + "get_unfreeze_noti":
                return ok(notices(state));
            case TASK + "eat":
                return eat(state, player, post ? body : null);
            case TASK + "drink_water":
                return drink(state, player, post ? body : null);
            case TASK + "sleep":
                return post ? sleepAction(state, player, body) : ok(sleepStatus(state, player));
            case TASK + "sleep_history": {
                JsonObject result = new JsonObject();
                result.add("sleep_history_list", state.sleeps);
                return ok(result);
            }
            case TASK + "task_list":
                return ok(taskList(state));
            default:
                return null;
        }
    }

    // ---- benefit centre

    private static JsonObject prizeList(State state) {
        JsonArray prizes = new JsonArray();
        for (int i = 0; i < PRIZE_IDS.length; i++) {
            JsonObject prize = new JsonObject();
            prize.addProperty("prize_id", PRIZE_IDS[i]);
            prize.addProperty("title", PRIZE_TITLES[i]);
            prize.addProperty("img_url", "");
            prize.addProperty("count", state.fragments[i]);
            prize.addProperty("total_count", PRIZE_TOTALS[i]);
            prize.addProperty("status", state.exchanged[i] ? 2 : state.fragments[i] >= PRIZE_TOTALS[i] ? 1 : 0);
            prizes.add(prize);
        }
        JsonArray levels = new JsonArray();
        for (int level : state.fights) {
            levels.add(level);
        }
        JsonObject result = new JsonObject();
        result.add("prize_list", prizes);
        result.add("mission_done", levels);
        return result;
    }

    private MockResponse award(State state, JsonObject body) {
        String type = GameServer.string(body, "type");
        String today = day(now());
        int count = 1;
        int prize = -1;
        String reason = null;
        if ("signin".equals(type)) {
            if (today.equals(state.signDay)) {
                reason = "今天已经签到过了";
            } else {
                state.signDay = today;
                state.signDays++;
                count = contains(NewTimeLimitManager.REWARD_DOUBLE_LEVEL, state.signDays) ? 2 : 1;
            }
        } else if ("view_v2".equals(type)) {
            if (!today.equals(state.viewDay)) {
                state.viewDay = today;
                state.views = 0;
            }
            if (state.views >= VIEW_AWARDS_A_DAY) {
                reason = "今天的视频奖励已经领完了";
            } else {
                state.views++;
            }
        } else if ("new_v0".equals(type)) {
            prize = indexOf(body.get("prize_id").getAsInt());
            if (prize <= 0 || today.equals(state.boxDay) || state.openedBoxes.contains(PRIZE_IDS[prize])) {
                reason = "今天的宝箱已经开过了";
            } else {
                state.boxDay = today;
                state.openedBoxes.add(PRIZE_IDS[prize]);
                count = Math.max(1, PRIZE_TOTALS[prize] - 1 - state.fragments[prize]);
            }
        } else if ("fight_v3".equals(type)) {
            int level = body.get("fight").getAsInt();
            if (!contains(NewTimeLimitManager.REWARD_LEVEL, level) || !state.fights.add(level)) {
                reason = "这一关没有碎片奖励";
            } else {
                count = contains(NewTimeLimitManager.REWARD_DOUBLE_LEVEL, level) ? 2 : 1;
            }
        } else {
            return null;
        }
        if (reason == null && prize < 0) {
            prize = closestToDone(state);
        }
        JsonArray list = new JsonArray();
        if (reason == null && prize >= 0) {
            state.fragments[prize] += count;
            list.add(rewardPrize(prize, count));
            addHistory(state, count, type, PRIZE_TITLES[prize] + "碎片", PRIZE_IDS[prize]);
        }
        JsonObject result = new JsonObject();
        result.add("prize_list", list);
        result.addProperty("reason", reason);
        return ok(result);
    }

    /** The unfinished prize with the most fragments, the first of equals; -1 when all are done. */
    private static int closestToDone(State state) {
        int best = -1;
        for (int i = 0; i < PRIZE_IDS.length; i++) {
            if (!state.exchanged[i] && state.fragments[i] < PRIZE_TOTALS[i]
                    && (best < 0 || state.fragments[i] > state.fragments[best])) {
                best = i;
            }
        }
        return best;
    }

    private static JsonObject rewardPrize(int prize, int count) {
        JsonObject reward = new JsonObject();
        reward.addProperty("title", PRIZE_TITLES[prize]);
        reward.addProperty("count", count);
        return reward;
    }

    private static void addHistory(State state, int count, String type, String desc, int prizeId) {
        JsonObject item = new JsonObject();
        item.addProperty("count", count);
        item.addProperty("type", type);
        item.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(now())));
        item.addProperty("desc", desc);
        item.addProperty("prize_id", prizeId);
        state.history.add(item);
    }

    /** The new-user boxes, one a day, one for each prize to send (not the stamina) not yet opened. */
    private static JsonObject boxes(State state) {
        JsonArray list = new JsonArray();
        for (int i = 1; i < PRIZE_IDS.length; i++) {
            if (!state.openedBoxes.contains(PRIZE_IDS[i])) {
                JsonObject box = new JsonObject();
                box.addProperty("prize_id", PRIZE_IDS[i]);
                box.addProperty("title", PRIZE_TITLES[i]);
                box.addProperty("img_url", "");
                box.addProperty("count", state.fragments[i]);
                box.addProperty("total_count", PRIZE_TOTALS[i]);
                list.add(box);
            }
        }
        Calendar midnight = calendar(now());
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        JsonObject result = new JsonObject();
        result.add("prize_list", list);
        result.addProperty("remaining_time", (midnight.getTimeInMillis() - now()) / 1000);
        result.addProperty("is_shiwu_done", list.size() == 0);
        result.addProperty("left_award_times", day(now()).equals(state.boxDay) || list.size() == 0 ? 0 : 1);
        return result;
    }

    /** An exchange of a completed prize: every field is needed, the phone has 11 digits. */
    private MockResponse exchange(State state, JsonObject body) {
        String type = GameServer.string(body, "type");
        boolean encrypted = "benefit_encrypt".equals(type);
        if (!encrypted && !"benefit".equals(type)) {
            return null;
        }
        String msg = null;
        String[] fields = {"name", "phone", "address", "id_num"};
        for (String field : fields) {
            String value = GameServer.string(body, field);
            if (encrypted && value != null) {
                value = decrypt(value);
            }
            if (value == null || value.trim().isEmpty()) {
                msg = "请填写完整的领奖信息";
            } else if (field.equals("phone") && !value.equals("-") && !value.matches("1\\d{10}")) {
                msg = "手机号有误";
            }
        }
        int prize = body.has("prize_id") ? indexOf(body.get("prize_id").getAsInt()) : -1;
        if (prize < 0 || state.exchanged[prize] || state.fragments[prize] < PRIZE_TOTALS[prize]) {
            msg = "碎片不足，无法兑换";
        }
        if (msg == null) {
            state.fragments[prize] -= PRIZE_TOTALS[prize];
            // stamina can be collected again, a prize to send only once
            state.exchanged[prize] = PRIZE_IDS[prize] != STAMINA_PRIZE;
            addHistory(state, -PRIZE_TOTALS[prize], "exchange", "兑换" + PRIZE_TITLES[prize], PRIZE_IDS[prize]);
        }
        JsonObject result = new JsonObject();
        result.addProperty("is_ok", msg == null);
        result.addProperty("msg", msg);
        return ok(result);
    }

    /** AesUtil.encrypt undone: Base64, AES with the app's key, the '*' padding, Base64. */
    private static String decrypt(String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            String padded = new String(cipher.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
            return new String(Base64.getMimeDecoder().decode(padded.replace("*", "")), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- 100-yuan envelope

    private JsonObject envelope(State state) {
        long left = envelopeLeftMillis(state);
        JsonObject task = new JsonObject();
        task.addProperty("task_id", ENVELOPE_TASK);
        task.addProperty("title", "看视频解冻");
        task.addProperty("current", videosToday(state));
        task.addProperty("limit", ENVELOPE_VIDEOS_A_DAY);
        JsonArray tasks = new JsonArray();
        tasks.add(task);
        JsonObject result = new JsonObject();
        result.addProperty("res", left > 0);
        result.addProperty("cash", (int) ENVELOPE_CASH);
        result.addProperty("unfreeze_process_rate", state.player.envelopeCash);
        result.addProperty("day_index", (int) ((now() - state.envelopeStart) / 86400_000L) + 1);
        result.addProperty("activity_left_time", Math.max(0, left / 1000));
        result.add("task_info", tasks);
        result.addProperty("withdraw_status", state.player.hundredWithdrawn ? 3 : state.player.envelopeCash >= ENVELOPE_CASH ? 1 : 0);
        return result;
    }

    /** The envelope starts with the player's first look at it and lasts seven days. */
    private long envelopeLeftMillis(State state) {
        if (state.envelopeStart == 0) {
            state.envelopeStart = now();
            state.player.envelopeCash = ENVELOPE_START;
        }
        return state.envelopeStart + ENVELOPE_DAYS * 86400_000L - now();
    }

    private static int videosToday(State state) {
        return day(now()).equals(state.videoDay) ? state.videos : 0;
    }

    private MockResponse unfreeze(State state, JsonObject body) {
        boolean done = !ENVELOPE_TASK.equals(GameServer.string(body, "task_id")) || envelopeLeftMillis(state) <= 0
                || videosToday(state) >= ENVELOPE_VIDEOS_A_DAY || state.player.envelopeCash >= ENVELOPE_CASH;
        if (!done) {
            state.videos = videosToday(state) + 1;
            state.videoDay = day(now());
            state.player.envelopeCash = Math.min(ENVELOPE_CASH, state.player.envelopeCash + 1f);
        }
        JsonObject result = envelope(state);
        result.addProperty("res", !done);
        return ok(result);
    }

    /** The players of the envelope by the cash they unfroze. */
    private JsonObject rank(State me) {
        envelopeLeftMillis(me);
        List<State> players = new ArrayList<>();
        for (State state : mStates.values()) {
            if (state.envelopeStart != 0) {
                players.add(state);
            }
        }
        players.sort((a, b) -> Float.compare(b.player.envelopeCash, a.player.envelopeCash));
        JsonArray ranks = new JsonArray();
        for (State state : players.subList(0, Math.min(10, players.size()))) {
            JsonObject rank = new JsonObject();
            rank.addProperty("nick_name", "用户" + state.player.userId);
            rank.addProperty("avatar", "");
            rank.addProperty("value", state.player.envelopeCash);
            rank.addProperty("me", state == me);
            ranks.add(rank);
        }
        JsonObject result = new JsonObject();
        result.add("rank_info", ranks);
        return result;
    }

    private JsonObject notices(State me) {
        envelopeLeftMillis(me);
        JsonArray notices = new JsonArray();
        for (State state : mStates.values()) {
            if (state.envelopeStart != 0) {
                JsonObject notice = new JsonObject();
                notice.addProperty("avatar", "");
                notice.addProperty("nick_name", "用户" + state.player.userId);
                notice.addProperty("noti", String.format(Locale.CHINA, "已解冻%.2f元现金", state.player.envelopeCash));
                notices.add(notice);
            }
        }
        JsonObject result = new JsonObject();
        result.add("noti", notices);
        return result;
    }

    // ---- eat, drink, sleep

    /** The meal whose window holds the time, or -1. */
    private static int mealAt(long time) {
        int hour = calendar(time).get(Calendar.HOUR_OF_DAY);
        for (int i = 0; i < MEALS.length; i++) {
            if (hour >= MEAL_HOURS[i][0] && hour < MEAL_HOURS[i][1]) {
                return i;
            }
        }
        return -1;
    }

    private MockResponse eat(State state, Player player, JsonObject post) {
        long now = now();
        if (!day(now).equals(state.eatDay)) {
            state.eatDay = day(now);
            state.meals = new int[MEALS.length];
        }
        int meal = mealAt(now);
        int coins = 0;
        if (post != null) {
            boolean twice = post.get("is_double").getAsInt() == 1;
            if (meal < 0 || state.meals[meal] != (twice ? 1 : 0)) {
                return answer(4301, null);
            }
            state.meals[meal] = twice ? 3 : 1;
            coins = MEAL_COINS[meal];
            player.earn(coins);
        }
        // the next meal to start after now, tomorrow's breakfast after dinner
        Calendar next = calendar(now);
        int nextMeal = 0;
        while (nextMeal < MEALS.length && next.get(Calendar.HOUR_OF_DAY) >= MEAL_HOURS[nextMeal][0]) {
            nextMeal++;
        }
        if (nextMeal == MEALS.length) {
            nextMeal = 0;
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        next.set(Calendar.HOUR_OF_DAY, MEAL_HOURS[nextMeal][0]);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        JsonObject result = new JsonObject();
        for (int i = 0; i < MEALS.length; i++) {
            JsonObject status = new JsonObject();
            status.addProperty("status", state.meals[i] != 0 ? state.meals[i] : i == meal ? 0 : 2);
            status.addProperty("start_time", String.format(Locale.CHINA, "%02d:00", MEAL_HOURS[i][0]));
            status.addProperty("end_time", String.format(Locale.CHINA, "%02d:00", MEAL_HOURS[i][1]));
            status.addProperty("coin_num", MEAL_COINS[i]);
            status.addProperty("title", MEAL_TITLES[i]);
            result.add(MEALS[i], status);
        }
        result.addProperty("status", meal < 0 ? 2 : state.meals[meal]);
        result.addProperty("title", MEAL_TITLES[meal < 0 ? nextMeal : meal]);
        result.addProperty("next_coin_num", meal < 0 ? MEAL_COINS[nextMeal] : MEAL_COINS[meal]);
        result.addProperty("coin_num", coins);
        result.addProperty("next_title", MEAL_TITLES[nextMeal]);
        result.addProperty("next_eat_start_time", String.format(Locale.CHINA, "%02d:00", MEAL_HOURS[nextMeal][0]));
        result.addProperty("next_eat_end_time", String.format(Locale.CHINA, "%02d:00", MEAL_HOURS[nextMeal][1]));
        result.addProperty("next_time_gap", (next.getTimeInMillis() - now) / 1000);
        return ok(result);
    }

    /** Eight cups a day, each worth its coins once more after a video; drink_day counts the days in a row. */
    private MockResponse drink(State state, Player player, JsonObject post) {
        String today = day(now());
        if (!today.equals(state.drinkDay)) {
            state.drinkDay = today;
            state.cups = 0;
            state.cupDoubled = false;
        }
        int coins = 0;
        if (post != null) {
            boolean twice = post.get("is_double").getAsInt() == 1;
            if (twice ? state.cups == 0 || state.cupDoubled : state.cups >= CUPS_A_DAY) {
                return answer(4302, null);
            }
            if (!twice) {
                state.cups++;
                if (!today.equals(state.lastDrinkDay)) {
                    state.drinkDays = day(now() - 86400_000L).equals(state.lastDrinkDay) ? state.drinkDays + 1 : 1;
                    state.lastDrinkDay = today;
                }
            }
            state.cupDoubled = twice;
            coins = CUP_COINS;
            player.earn(coins);
        }
        JsonObject result = new JsonObject();
        result.addProperty("res", true);
        result.addProperty("coin_num", coins);
        result.addProperty("today_drink_times", state.cups);
        result.addProperty("today_coin_num", state.cups * CUP_COINS + (state.cupDoubled ? CUP_COINS : 0));
        result.addProperty("drink_day", state.drinkDays);
        result.addProperty("next_coin_num", state.cups < CUPS_A_DAY ? CUP_COINS : 0);
        return ok(result);
    }

    private static int sleepCoins(long millis) {
        return (int) Math.min(SLEEP_MAX_COINS, millis / 120_000L);
    }

    /** Ends a sleep: its coins go to the player and the history. */
    private static void wake(State state, Player player, long end) {
        state.sleepCoins = sleepCoins(end - state.sleepStart);
        state.sleepDoubled = false;
        player.earn(state.sleepCoins);
        JsonObject record = new JsonObject();
        record.addProperty("start_time",
                new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(state.sleepStart)));
        record.addProperty("sleep_time", (end - state.sleepStart) / 1000);
        record.addProperty("coins", state.sleepCoins);
        state.sleeps.add(record);
        state.sleepStart = 0;
    }

    private static JsonObject sleepStatus(State state, Player player) {
        long now = now();
        String status = "awake";
        if (state.sleepStart != 0 && now - state.sleepStart >= SLEEP_LONGEST) {
            wake(state, player, state.sleepStart + SLEEP_LONGEST);
            state.autoWoken = true;
        }
        JsonObject result = new JsonObject();
        if (state.sleepStart != 0) {
            status = "sleeping";
            result.addProperty("coin_num", sleepCoins(now - state.sleepStart));
            result.addProperty("sleep_time", (now - state.sleepStart) / 1000);
        } else if (state.autoWoken) {
            // told once, with the coins it already credited
            state.autoWoken = false;
            status = "auto_wakeup";
            result.addProperty("coin_num", state.sleepCoins);
        }
        Calendar next = calendar(now);
        if (!canStartSleep(now)) {
            next.set(Calendar.HOUR_OF_DAY, SLEEP_FROM_HOUR);
            next.set(Calendar.MINUTE, 0);
        }
        result.addProperty("max_coin", SLEEP_MAX_COINS);
        result.addProperty("next_start_time", next.getTimeInMillis() / 1000);
        result.addProperty("sleep_status", status);
        result.addProperty("timestamp", String.valueOf(now / 1000));
        return result;
    }

    private static boolean canStartSleep(long time) {
        int hour = calendar(time).get(Calendar.HOUR_OF_DAY);
        return hour >= SLEEP_FROM_HOUR || hour < SLEEP_TO_HOUR;
    }

    private MockResponse sleepAction(State state, Player player, JsonObject body) {
        sleepStatus(state, player);
        String action = GameServer.string(body, "sleep_action");
        boolean res = false;
        int coins = 0;
        if ("start_sleep".equals(action)) {
            res = state.sleepStart == 0 && canStartSleep(now());
            if (res) {
                state.sleepStart = now();
                state.sleepDay = day(now());
            }
        } else if ("wake_up".equals(action)) {
            res = state.sleepStart != 0;
            if (res) {
                wake(state, player, now());
                coins = state.sleepCoins;
            }
        } else if ("sleep_coin".equals(action)) {
            res = body.get("is_double").getAsBoolean() && state.sleepCoins > 0 && !state.sleepDoubled;
            if (res) {
                state.sleepDoubled = true;
                coins = state.sleepCoins;
                player.earn(coins);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("res", res);
        result.addProperty("coin_num", coins);
        result.addProperty("total_coin", player.coins);
        return ok(result);
    }

    /** The eat, drink and sleep entries: the next reward and what is left of today's. */
    private static JsonObject taskList(State state) {
        String today = day(now());
        int meal = mealAt(now());
        int eatLeft = 0;
        for (int i = 0; i < MEALS.length; i++) {
            boolean claimed = today.equals(state.eatDay) && state.meals[i] != 0;
            if (!claimed && MEAL_HOURS[i][1] > calendar(now()).get(Calendar.HOUR_OF_DAY)) {
                eatLeft += MEAL_COINS[i];
            }
        }
        int cups = today.equals(state.drinkDay) ? state.cups : 0;
        JsonArray tasks = new JsonArray();
        tasks.add(task("eat", "吃饭赚钱", meal < 0 ? 0 : MEAL_COINS[meal], eatLeft));
        tasks.add(task("drink", "喝水赚钱", cups < CUPS_A_DAY ? CUP_COINS : 0, (CUPS_A_DAY - cups) * CUP_COINS));
        tasks.add(task("sleep", "睡觉赚钱", SLEEP_MAX_COINS, today.equals(state.sleepDay) ? 0 : SLEEP_MAX_COINS));
        JsonObject result = new JsonObject();
        result.add("pet_daily_task", tasks);
        return result;
    }

    private static JsonObject task(String id, String title, int next, int left) {
        JsonObject task = new JsonObject();
        task.addProperty("task_id", id);
        task.addProperty("title", title);
        task.addProperty("sub_title", next);
        task.addProperty("today_remain_coin", left);
        task.addProperty("is_max", false);
        return task;
    }

    // ---- helpers

    private static int indexOf(int prizeId) {
        for (int i = 0; i < PRIZE_IDS.length; i++) {
            if (PRIZE_IDS[i] == prizeId) {
                return i;
            }
        }
        return -1;
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    private static MockResponse ok(JsonElement result) {
        return answer(2000, result);
    }

    /** GameServer's envelope, with the timestamp of this area's clock. */
    private static MockResponse answer(int code, JsonElement result) {
        JsonObject json = new JsonObject();
        json.addProperty("result_code", code);
        json.addProperty("err_msg", GameServer.message(code));
        json.addProperty("timestamp", now() / 1000);
        if (result != null) {
            json.add("result", result);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(json.toString());
    }
}
