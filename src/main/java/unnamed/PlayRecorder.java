package unnamed;

/** Records that a game was played: its played flag and its play count (keyed by its id). */
public final class PlayRecorder {
    private static final PlayRecorder INSTANCE = new PlayRecorder();

    public static PlayRecorder getInstance() {
        return INSTANCE;
    }

    public void recordPlay(String gameId, String scene) {
        GameSdkUtils.putBoolean("game_played_flag_" + gameId, true);
        GameSdkUtils.putInt(gameId, GameSdkUtils.getInt(gameId, 0) + 1);
        Logger.INSTANCE.info("gamesdk_play", "played " + gameId + " in " + scene);
    }
}
