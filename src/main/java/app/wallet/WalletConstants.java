/*
 * Holds the wallet's fixed strings and numeric codes, grouped in nested classes for broadcast
 * actions, pay statuses, pay error codes and intent extra keys. It only declares values; other
 * wallet code reads them to send or match actions, tag logs and pass data between screens.
 */
package app.wallet;

public class WalletConstants {

    /**
     * 钱包日志标签
     */
    public static final String LOG_TAG = "Wallet";

    public static final String API_BASE_URL = "https://account.example";
    public static final String ENCODED_VALUE = "*#06#lm+oSXJ4kUKIa3lscZCSoz2Y";

    /**
     * TEST_SOURCE and TEST_SUB_SOURCE hold identical text, so the two cannot be told apart by
     * value.
     */
    public static final String TEST_SOURCE = "test source";
    public static final String TEST_SUB_SOURCE = "test source";

    /**
     * Public but throws on every call, so no instance can ever exist; use the static members only.
     */
    public WalletConstants() {
        throw new AssertionError("Instantiating utility class.");
    }

    /**
     * Every action is ACTION_PREFIX followed by an upper-case suffix, e.g. ACTION_RECHARGE_SUCCESS
     * is the prefix plus "RECHARGE_SUCCESS"; changing the prefix changes all eight actions, and
     * senders and receivers must agree on them.
     */
    public static class WalletAction {
        public static final String ACTION_PREFIX = "cn.callalin.android.wallet.action.";

        public static final String ACTION_ACCOUNT_FROZEN = ACTION_PREFIX + "ACCOUNT_FROZEN";
        public static final String ACTION_MODIFY_PASSWORD_SUCCESS = ACTION_PREFIX + "MODIFY_PASSWORD_SUCCESS";
        public static final String ACTION_FIND_PASSWORD_SUCCESS = ACTION_PREFIX + "FIND_PASSWORD_SUCCESS";
        public static final String ACTION_MODIFY_BIND_PHONE_SUCCESS = ACTION_PREFIX + "MODIFY_BIND_PHONE_SUCCESS";
        public static final String ACTION_MODIFY_WITHDRAW_ACCOUNT_SUCCESS = ACTION_PREFIX + "MODIFY_WITHDRAW_ACCOUNT_SUCCESS";
        public static final String ACTION_RECHARGE_SUCCESS = ACTION_PREFIX + "RECHARGE_SUCCESS";
        public static final String ACTION_WITHDRAW_SUCCESS = ACTION_PREFIX + "WITHDRAW_SUCCESS";
        public static final String ACTION_CREATE_ACCOUNT_SUCCESS = ACTION_PREFIX + "CREATE_ACCOUNT_SUCCESS";
    }

    /**
     * 支付状态码
     */
    public static class PayStatus {
        /**
         * Consecutive values 0 through 6, one per letter A to G.
         */
        public static final int STATUS_CODE_A = 0;
        public static final int STATUS_CODE_B = 1;
        public static final int STATUS_CODE_C = 2;
        public static final int STATUS_CODE_D = 3;
        public static final int STATUS_CODE_E = 4;
        public static final int STATUS_CODE_F = 5;
        public static final int STATUS_CODE_G = 6;
    }

    /**
     * 支付错误码
     */
    public static class PayErrorCode {
        /**
         * Values do not follow letter order: ERROR_CODE_C is 6006 while ERROR_CODE_D is 6005, so
         * match against the constants, not an assumed sequence.
         */
        public static final int ERROR_CODE_A = 6000;
        public static final int ERROR_CODE_B = 6001;
        public static final int ERROR_CODE_C = 6006;
        public static final int ERROR_CODE_D = 6005;
        public static final int ERROR_CODE_E = 6007;
    }

    /**
     * Keys for values passed between wallet screens; the KEY_ entries use lower-case or camel-case
     * text, while the EXTRA_ entries use upper-case text.
     */
    public static class WalletExtra {

        public static final String KEY_HIDE_WALLET = "hideWallet";

        public static final String EXTRA_SEND_DESC = "SEND_DESC";
        public static final String EXTRA_RECEIVE_DESC = "RECEIVE_DESC";

        /**
         * 支付密码
         */
        public static final String EXTRA_PASSWORD = "PASSWORD";
        /**
         * 用户id
         */
        public static final String EXTRA_USER_ID = "USER_ID";
        /**
         * 金额钱数
         */
        public static final String EXTRA_AMOUNT = "AMOUNT";
        /**
         * 描述
         */
        public static final String EXTRA_DESC = "DESC";
        /**
         * 来源
         */
        public static final String EXTRA_SOURCE = "SOURCE";
        /**
         * 二级来源
         */
        public static final String EXTRA_SUB_SOURCE = "SUB_SOURCE";
        /**
         * 支付渠道
         */
        public static final String EXTRA_PAYMENT_CHANNEL = "PAYMENT_CHANNEL";
        /**
         * 验证码
         */
        public static final String EXTRA_CODE = "CODE";
        /**
         * 手机号
         */
        public static final String EXTRA_PHONE = "PHONE";
        /**
         * 模式
         */
        public static final String EXTRA_MODE = "MODE";
        /**
         * 姓名
         */
        public static final String EXTRA_NAME = "NAME";
        /**
         * 是否使用支付宝支付
         */
        public static final String EXTRA_USE_ALI_PAY = "USE_ALI_PAY";

        /**
         * Key for a verification flag passed between screens.
         */
        public static final String EXTRA_IS_VERIFY = "IS_VERIFY";

        /**
         * 提现账户
         */
        public static final String KEY_WITHDRAW_ACCOUNT = "withdraw_account";
        /**
         * 提现账户名
         */
        public static final String KEY_WITHDRAW_ACCOUNT_NAME = "withdraw_account_name";
    }
}
