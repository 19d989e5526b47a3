/*
 * Runnable that calls refresh() on its target when mode is 0, and update(false) for every other
 * mode.
 */
package app.core;

public final class ActionRunner implements Runnable {
    public final int mode;
    public final ActionTarget target;

    public ActionRunner(ActionTarget target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                this.target.refresh();
                return;
            }
        }

        this.target.update(false);
    }
}
