package cn.ke51.manager.component.polling;

/**
 * Work that PollingManager runs over and over: run() is called on the main thread, first after the
 * delay and then once every period (in seconds), until the task is removed. A period of 0 or less
 * runs it once.
 */
public abstract class PollingTask implements Runnable {
    private int delay = 0;
    private int period = 0;

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
