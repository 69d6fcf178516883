/* Stand-in (see UCGameSdk): the game's parameters for initSdk. */
package cn.uc.gamesdk.open;

public class GameParamInfo {
    private int gameId;
    private int cpId;
    private UCOrientation orientation;
    private boolean enablePayHistory;
    private boolean enableUserChange;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    public void setEnablePayHistory(boolean enablePayHistory) {
        this.enablePayHistory = enablePayHistory;
    }

    public void setEnableUserChange(boolean enableUserChange) {
        this.enableUserChange = enableUserChange;
    }

    @Override
    public String toString() {
        return "GameParamInfo{gameId=" + gameId + ", cpId=" + cpId + ", orientation=" + orientation
                + ", enablePayHistory=" + enablePayHistory + ", enableUserChange=" + enableUserChange + "}";
    }
}
