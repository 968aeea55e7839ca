// Stand-in for the maker's points SDK sign-in answer (cn.callalin jifen SignInData): the points won,
// the bonus status (1 claimable, 2 counting, 3 claimed) and the days signed in a row.
package cn.callalin.android.jifen.lib.signin.mvp.http;

public class SignInData {
    private int score;
    private int status;
    private int serialDays;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSerialDays() {
        return serialDays;
    }

    public void setSerialDays(int serialDays) {
        this.serialDays = serialDays;
    }
}
