// tarefa de inicialização local
final class InitThread extends Thread {

    InitThread(ScreenManager screenManager) {
    }

    /**
     * Runs the three RoleFiles loads in order, then sets screen state 1 and clears
     * GameConfig.loading once they have all returned.
     */
    public final void run() {
        RoleFiles.loadIndex();
        RoleFiles.loadResources();
        RoleFiles.loadTables();
        ScreenManager.setState((byte) 1);
        GameConfig.loading = false;
    }
}
