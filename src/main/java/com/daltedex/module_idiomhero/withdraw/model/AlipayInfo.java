/*
 * Holds the payout account details a user enters (account name, user name, shenfenzheng number,
 * phone and pay type), checks them and turns them into Base64 text for local storage. Raw input
 * passes through generate, which strips spaces and commas. getErrorInputMsg and isValid then
 * decide whether the values can be used. generateLocalStorageContent Base64-encodes four fields
 * through encrypt and joins them with "###", and parseLocalStorage splits, decodes and
 * re-validates such a string. Gson maps the public fields to the server's snake_case keys.
 */
package com.daltedex.module_idiomhero.withdraw.model;

import android.text.TextUtils;
import android.util.Base64;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_idiomhero.withdraw.utils.WithdrawUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class AlipayInfo implements Serializable {

    /**
     * Separator between the four encoded fields in stored content; Base64 output never contains
     * '#', so splitting cannot cut inside a field.
     */
    private static final String SPLIT_STR = "###";
    private static final int SHENFENZHENG_LENGTH = 18;
    private static final int PHONE_NUMBER_LENGTH = 11;
    /**
     * Only an uppercase 'X' is accepted as the final shenfenzheng character; lowercase 'x' fails.
     */
    private static final char X = 'X';

    @Override
    public String toString() {
        return "AlipayInfo{" +
                "alipayName=[" + alipayName +
                "], name=[" + name +
                "], shenfenzheng=[" + shenfenzheng +
                "], phone=[" + phone +
                "], payType=[" + payType +
                "]}";
    }

    @SerializedName(value = "account_name")
    public String alipayName;
    @SerializedName(value = "user_name")
    public String name;
    @SerializedName(value = "id_number")
    public String shenfenzheng;
    @SerializedName(value = "phone")
    public String phone;
    @SerializedName(value = "account_type")
    public String payType;

    /**
     * Valid only when every check in getErrorInputMsg passes and it returns the empty string.
     */
    public boolean isValid() {
        return TextUtils.equals(getErrorInputMsg(), "");
    }

    /**
     * Checks run in a fixed order and the message of the first failed check is returned, so with
     * an empty account name and a bad phone only the account message shows. Returns "" when all
     * checks pass.
     */
    public String getErrorInputMsg() {
        if (TextUtils.isEmpty(alipayName)) {
            return "请输入支付宝账号";
        }

        if (WithdrawUtil.containsEmoji(alipayName)) {
            return "请输入正确的支付宝账号";
        }

        if (TextUtils.isEmpty(name)) {
            return "请输入用户名";
        }

        if (TextUtils.isEmpty(shenfenzheng)) {
            return "请输入身份证号码";
        }

        // A length of 18 or 15 is accepted; a 15-character value skips the per-character checks
        // below.
        if (shenfenzheng.length() == SHENFENZHENG_LENGTH || shenfenzheng.length() == 15) {
        } else {
            return "请输入正确的身份证号码";
        }
        // An 18-character value must be 17 digits followed by a digit or 'X'; a letter anywhere in
        // the first 17 places is rejected.
        if (shenfenzheng.length() == SHENFENZHENG_LENGTH) {
            boolean matchBefore = TextUtils.isDigitsOnly(shenfenzheng.substring(0, SHENFENZHENG_LENGTH - 1));
            if (!matchBefore) {
                return "请输入正确的身份证号码";
            }

            if (!Character.isDigit(shenfenzheng.charAt(SHENFENZHENG_LENGTH - 1)) && shenfenzheng.charAt(SHENFENZHENG_LENGTH - 1) != X) {
                return "请输入正确的身份证号码";
            }
        }

        if (TextUtils.isEmpty(phone)) {
            return "请输入用户手机号码";
        }

        // The phone must be exactly 11 characters, start with '1' and contain only digits; a
        // 10-digit value or one starting with '2' gets the phone error.
        if (phone.length() != PHONE_NUMBER_LENGTH || !phone.startsWith("1") || !TextUtils.isDigitsOnly(phone)) {
            return "手机号码有误，请重新输入";
        }

        return "";
    }

    /**
     * Builds a new instance whose four text fields are Base64-encoded, with payType copied
     * unchanged; the receiver is not modified. All four text fields must be non-null, as generate
     * ensures. Returns null only if UTF-8 is unsupported.
     */
    public AlipayInfo encrypt(int version) {
        AlipayInfo alipayInfo = new AlipayInfo();
        try {
            alipayInfo.alipayName = new String(Base64.encode(alipayName.getBytes(), Base64.DEFAULT), "UTF-8");
            alipayInfo.name = new String(Base64.encode(name.getBytes(), Base64.DEFAULT), "UTF-8");
            alipayInfo.shenfenzheng = new String(Base64.encode(shenfenzheng.getBytes(), Base64.DEFAULT), "UTF-8");
            alipayInfo.phone = new String(Base64.encode(phone.getBytes(), Base64.DEFAULT), "UTF-8");
            alipayInfo.payType = payType;
            return alipayInfo;
        } catch (UnsupportedEncodingException e) {
            TLog.e("withdraw", "AlipayInfo encrypt exception");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Normalizes raw input fields: null or empty becomes "", and spaces and commas are removed.
     * The phone also loses hyphens, so "1 23-45" becomes "12345".
     */
    public static AlipayInfo generate(String pAlipayName, String pName, String pShenfenzheng, String pPhone) {
        AlipayInfo alipayInfo = new AlipayInfo();
        alipayInfo.alipayName = AlipayInfo.removeUnnecessaryChar(pAlipayName);
        alipayInfo.name = AlipayInfo.removeUnnecessaryChar(pName);
        alipayInfo.shenfenzheng = AlipayInfo.removeUnnecessaryChar(pShenfenzheng);
        alipayInfo.phone = AlipayInfo.removeUnnecessaryChar(pPhone).replace("-", "");
        return alipayInfo;
    }

    /**
     * Copies only the account name, so the other fields stay null and the result fails isValid
     * until they are filled.
     */
    public static AlipayInfo generate(AlipayQueryResponse queryResponse) {
        AlipayInfo alipayInfo = new AlipayInfo();
        alipayInfo.alipayName = queryResponse.alipayName;
        return alipayInfo;
    }

    public static String removeUnnecessaryChar(String originalStr) {
        if (TextUtils.isEmpty(originalStr)) {
            return "";
        } else {
            return originalStr.replace(" ", "").replace(",", "");
        }
    }

    /**
     * Produces "name###user###phone###id", each part Base64-encoded. The phone comes before the
     * shenfenzheng here and in parseLocalStorage, so the two must change together. payType is not
     * stored.
     */
    public String generateLocalStorageContent() {
        AlipayInfo alipayInfo = encrypt(1);
        if (alipayInfo == null) {
            TLog.i("withdraw", "encrypt null result");
            return null;
        }
        return String.format("%s###%s###%s###%s", alipayInfo.alipayName,
                alipayInfo.name, alipayInfo.phone, alipayInfo.shenfenzheng);
    }

    /**
     * Reverses generateLocalStorageContent. It returns null for empty content, for anything other
     * than exactly four parts, and for decoded values that fail validation. payType is left null.
     */
    public static AlipayInfo parseLocalStorage(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String contentArr[] = content.split(SPLIT_STR);
        if (contentArr.length != 4) {
            return null;
        }
        AlipayInfo alipayInfo = new AlipayInfo();
        alipayInfo.alipayName = new String(Base64.decode(contentArr[0], Base64.DEFAULT));
        alipayInfo.name = new String(Base64.decode(contentArr[1], Base64.DEFAULT));
        alipayInfo.phone = new String(Base64.decode(contentArr[2], Base64.DEFAULT));
        alipayInfo.shenfenzheng = new String(Base64.decode(contentArr[3], Base64.DEFAULT));
        if (alipayInfo.isValid()) {
            return alipayInfo;
        }
        return null;
    }
}
