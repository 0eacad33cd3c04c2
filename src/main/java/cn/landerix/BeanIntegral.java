/*
 * Integral record with balance and money as strings, a raw updatetime, a formatTime string and a
 * nested RecodeInfo holding an info text. formatTime is not derived from updatetime here, so both
 * must be filled.
 */
package cn.landerix;

/**
 * 积分记录
 */
public class BeanIntegral {
    /**
     * A nested JSON object that is null when absent, so reading getRecode_info().getInfo() needs a
     * null check first.
     */
    private RecodeInfo recode_info;
    private String balance;
    private String money;
    private long updatetime;
    private String formatTime;

    public RecodeInfo getRecode_info() {
        return recode_info;
    }

    public void setRecode_info(RecodeInfo recode_info) {
        this.recode_info = recode_info;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    /**
     * Static, so a parser can create it without an outer BeanIntegral instance.
     */
    public static class RecodeInfo {
        private String info;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
