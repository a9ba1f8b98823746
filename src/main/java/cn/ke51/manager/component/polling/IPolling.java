package cn.ke51.manager.component.polling;

/**
 * 轮询接口
 */

interface IPolling {

    /**
     * 添加一个任务
     *
     * @param tag 用于区分任务
     * @param task 任务
     */
    void addTask(String tag, PollingTask task);

    /**
     * 获取tag对应的任务
     */
    PollingTask getTask(String tag);

    /**
     * 删除tag对应的任务
     */
    boolean removeTask(String tag);

    /**
     * 删除所有任务
     */
    void removeAllTask();
}
