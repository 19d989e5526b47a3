/*
 * Handles D-pad presses for one item of a carousel adapter so that focus cannot slip past the
 * list's edges. On key down it always consumes DOWN on the last item and logs it when debug is on.
 * For UP on the first item, and for LEFT or RIGHT on any item, it asks the adapter's optional edge
 * callbacks whether to consume the key. Key-up events always pass through.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class CarouselKeyListener implements View.OnKeyListener {
    public final int position;
    public final ItemAdapter2 owner;

    public CarouselKeyListener(int position, ItemAdapter2 owner) {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        ArrayList items = owner.items;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int position = this.position;
            // 20 is KEYCODE_DPAD_DOWN; with 5 items, position 3 returns false so the normal focus
            // search moves down, while position 4 is consumed.
            if (keyCode == 20) {
                if (position < items.size() - 1) {
                    return false;
                }else {
                    String text = "CarouselAdapter: Bloqueando DOWN no último item (pos=" + position + "/" + items.size() + ")";
                    Intrinsics.checkNotNullParameter(text, "text");

                    String message = "[DEBUG] ".concat(text);
                    if (AppConfig.debugEnabled){
                        LogTask task = new LogTask(message, 0);
                        task.execute(new String[0]);
                    }
                }

                return true;
            } else if (keyCode == 19 && position == 0) {
                Function0 onUpEdge = owner.onUpEdge;
                // A missing callback, or one that returns false, leaves the key unhandled; only a
                // true result consumes it.
                if (onUpEdge == null || !(Boolean) onUpEdge.invoke()) {
                    return false;
                }
            } else if (keyCode == 21) {
                Function0 onLeftEdge = owner.onLeftEdge;
                if (onLeftEdge == null || !((Boolean) onLeftEdge.invoke())) {
                    return false;
                }
            } else if (keyCode != 22) {
                return false;
            } else {
                Function0 onRightEdge = owner.onRightEdge;
                if (onRightEdge == null || !(Boolean) onRightEdge.invoke()) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }
}
