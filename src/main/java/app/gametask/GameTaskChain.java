/*
 * Runs a list of GameTasks one after another. Each task receives the chain as its callback and
 * calls runNext when done, which starts the next task by index. After the last task, the list is
 * cleared and dropped, so tasks added later never run. A nested builder collects tasks before the
 * chain is created.
 */
package app.gametask;

import java.util.ArrayList;
import java.util.List;

import app.debug.DebugLog;
import app.game.GameTask;

public class GameTaskChain implements GameTask.Callback {
    private List<GameTask> tasks;
    private String taskName = "GameTask-FirstSceneChain";
    private int index = 0;

    /**
     * Keeps the caller's list itself, so finish clears that same list.
     */
    public GameTaskChain(List<GameTask> tasks) {
        this.tasks = tasks;
    }

    @Override
    public void runNext() {
        // Does nothing when the list is empty or already finished. One runNext call from outside
        // starts the chain.
        if (tasks == null || tasks.isEmpty()) return;
        if (index < tasks.size()) {
            GameTask task = tasks.get(index);
            // The index advances before execute, so a task that calls runNext synchronously starts
            // the next task rather than itself.
            index++;
            task.execute(this);
        } else {
            finish();
        }
    }

    private void finish() {
        DebugLog.log(taskName, "所有任务执行完毕");
        tasks.clear();
        tasks = null;
    }

    /**
     * 动态添加任务 （如果已经结束了，添加的任务不会进行执行）
     */
    public void addTask(GameTask task) {
        if(tasks != null) {
            tasks.add(task);
        }
    }

    public static class GameTaskChainBuilder {
        private List<GameTask> tasks;

        public GameTaskChainBuilder() {
            tasks = new ArrayList<>();
        }

        public GameTaskChainBuilder addTask(GameTask task) {
            tasks.add(task);
            return this;
        }

        public GameTaskChain build() {
            return new GameTaskChain(tasks);
        }
    }
}
