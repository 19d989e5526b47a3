/*
 * Wraps one target object, whose type is chosen by the constructor and recorded as an int kind, so
 * one class can serve many callback and adapter interfaces. Each method that uses target casts it
 * to the type it needs. An instance therefore answers correctly only for the methods matching how
 * it was built; other calls throw ClassCastException, or NullPointerException when target is null.
 * kind itself is read only by toString.
 */
package app.core;

import android.content.ClipData;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.melratec.ttv.MainActivity;
import com.melratec.ttv.R;
import com.melratec.ttv.models.Album;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.google.zxing.ChecksumException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.exoplayer2.util.Util;

public class ValueWrapper implements MenuCallback, MenuListener, ItemProvider, Listener, StateListener, MenuActionListener, TrackRenderer, Sink, ItemClickHandler, AlbumCallback, ProviderFactory, Tracker, StreamReader {
    public static final ValueState DEFAULT_STATE = new ValueState(0, false, false, 0, 0);
    public static final ObjectPool2 pool = new ObjectPool2(28);
    public static ValueWrapper instance;
    public final int kind;
    public Object target;

    /**
     * Kind 20. The getClass call throws NullPointerException for a null info before anything is
     * stored.
     */
    public ValueWrapper(ContentInfo info) {
        this.kind = 20;
        info.getClass();
        this.target = info;
    }

    /**
     * These accessors need kind 20, where target is a platform ContentInfo.
     */
    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) this.target;
    }

    @Override
    public int getFlags2() {
        return ((ContentInfo) this.target).getFlags();
    }

    @Override
    public ClipData getClip2() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public int getSource2() {
        return ((ContentInfo) this.target).getSource();
    }

    /**
     * These setters need kind 19, where target is the ContentInfo.Builder made from a ClipData.
     */
    @Override
    public void setLinkUri(Uri uri) {
        MetricsCompat.setLinkUri((ContentInfo.Builder) this.target, uri);
    }

    @Override
    public void setExtras(Bundle bundle) {
        MetricsCompat.setExtras((ContentInfo.Builder) this.target, bundle);
    }

    @Override
    public void setFlags2(int i) {
        MetricsCompat.setFlags((ContentInfo.Builder) this.target, i);
    }

    @Override
    public ContentInfoWrapper build() {
        // Builds the platform ContentInfo from the builder and wraps it in a new kind-20 wrapper.
        return new ContentInfoWrapper(new ValueWrapper(((ContentInfo.Builder) this.target).build()));
    }

    @Override
    public String toString() {
        // Only kind 20 has its own text; every other kind uses Object.toString.
        switch (this.kind) {
            case 20:
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Synchronized lazy creation gives one shared instance. It is built with kind 0, which leaves
     * target null, so any method that uses target fails on it.
     */
    public static synchronized ValueWrapper getInstance() {
        if (instance == null) {
            instance = new ValueWrapper(0);
        }
        return instance;
    }

    @Override
    public boolean isMenuItemHandled(MenuHolder menu, MenuItem menuItem) {
        // Asks each registered menu provider in turn and stops at the first one that handles the
        // item. With no click handler or no providers, the result is false.
        MenuItemClickHandler clickHandler = ((ActionMenuView) this.target).ai;
        if (clickHandler != null) {
            for (MenuProviderEntry entry : (CopyOnWriteArrayList<MenuProviderEntry>) ((ToolbarMenuCallback) clickHandler).owner.menuHost.providers) {
                if (entry.provider.handleItem()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void notifyMenuModeChanged(MenuHolder menu, boolean z) {
        // For a submenu, the root menu is closed first with false. The change is then forwarded to
        // the presenter's callback, if there is one.
        if (menu instanceof MenuHolder2) {
            ((MenuHolder2) menu).parentMenu.getRootMenu().close(false);
        }
        MenuCallback callback = ((MenuBarPresenter) this.target).callback;
        if (callback != null) {
            callback.notifyMenuModeChanged(menu, z);
        }
    }

    public boolean performAction(int i, int i2, Bundle bundle) {
        return false;
    }

    @Override
    public boolean dispatchRemove(MenuHolder menu) {
        MenuBarPresenter presenter = (MenuBarPresenter) this.target;
        // The presenter's own menu is never forwarded. For any other menu, the getClass calls
        // throw NullPointerException if the item or the presenter is null, and then the callback
        // decides.
        if (menu == presenter.menu) {
            return false;
        }
        ((MenuHolder2) menu).item.getClass();
        presenter.getClass();
        MenuCallback callback = presenter.callback;
        if (callback != null) {
            return callback.dispatchRemove(menu);
        }
        return false;
    }

    @Override
    public void removeMenu(MenuHolder menu) {
        ToolbarMenuCallback menuCallback = ((ActionMenuView) this.target).ad;
        if (menuCallback != null) {
            menuCallback.removeMenu(menu);
        }
    }

    @Override
    public void onMenuOpened(MenuBuilder menu, MenuItem info) {
        // Drops every pending callback on the handler and finds the menu's position in menus. If
        // found, it schedules a MenuPost for it and the next node (null when it is last) 200 ms
        // later. The menu is the post's token, and onMenuItemSelected cancels by that token. A
        // menu not in the list schedules nothing.
        MenuStack menuStack = (MenuStack) this.target;
        Handler handler = menuStack.handler;
        handler.removeCallbacksAndMessages(null);
        ArrayList arrayList = menuStack.menus;
        int size = arrayList.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (menu == ((MenuNode) arrayList.get(i)).menu) {
                break;
            } else {
                i++;
            }
        }
        if (i != -1) {
            int i2 = i + 1;
            handler.postAtTime(new MenuPost(this, i2 < arrayList.size() ? (MenuNode) arrayList.get(i2) : null, info, menu), menu, SystemClock.uptimeMillis() + 200);
        }
    }

    /**
     * Cancels only the posts tokened with this menu, such as the one scheduled by onMenuOpened.
     */
    @Override
    public void onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        ((MenuStack) this.target).handler.removeCallbacksAndMessages(menu);
    }

    /**
     * No fragments are provided; every position gives null, here and in getFragmentStateAt.
     */
    public PageFragment getFragmentAt(int i) {
        return null;
    }

    public PageFragment getFragmentStateAt(int i) {
        return null;
    }

    /**
     * Builds the default provider key from the class name. Local and anonymous classes are
     * rejected. An array of a primitive type for which kotlinNameOf gives a name becomes that name
     * plus 'Array'; any other array becomes 'kotlin.Array'. Other classes use their Kotlin name
     * when known, else their canonical name. A null result ends in the IllegalArgumentException.
     * For example, String[] gives the suffix 'kotlin.Array'.
     */
    public ViewModelInstance getViewModel(Class modelClass) {
        KClassRef classRef = ClassRefs.of(modelClass);
        ViewModelProviderImpl provider = (ViewModelProviderImpl) this.target;
        Map simpleNames = KClassRef.simpleNames;
        Class jClass = classRef.jClass;
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        boolean anonymousClass = jClass.isAnonymousClass();
        String name = null;
        if (!anonymousClass && !jClass.isLocalClass()) {
            if (jClass.isArray()) {
                Class componentType = jClass.getComponentType();
                if (componentType.isPrimitive()) {
                    String primitiveName = ClassNames.kotlinNameOf(componentType.getName());
                    if (primitiveName != null) {
                        name = primitiveName.concat("Array");
                    }
                }
                if (name == null) {
                    name = "kotlin.Array";
                }
            } else {
                name = ClassNames.kotlinNameOf(jClass.getName());
                if (name == null) {
                    name = jClass.getCanonicalName();
                }
            }
        }
        if (name == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        return provider.get(classRef, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(name));
    }

    @Override
    public void notifyAudioPosition(long j) {
        // These audio events cast target to com.google.android.exoplayer2.ext.ffmpeg.b. Each is
        // posted to the listener's handler when one exists and is dropped otherwise.
        ApiResult x = ((com.google.android.exoplayer2.ext.ffmpeg.b) this.target).x;
        Handler handler = (Handler) x.handler;
        if (handler != null) {
            handler.post(new Notifier(x, j));
        }
    }

    @Override
    public void notifyDroppedFrames(int i, long j, long j2) {
        ApiResult x = ((com.google.android.exoplayer2.ext.ffmpeg.b) this.target).x;
        Handler handler = (Handler) x.handler;
        if (handler != null) {
            handler.post(new Notifier(x, i, j, j2));
        }
    }

    @Override
    public void onAudioSinkError(Exception exc) {
        // The error is logged even when there is no handler to post it to.
        com.google.android.exoplayer2.util.Log.e("DecoderAudioRenderer", "Audio sink error", exc);
        ApiResult x = ((com.google.android.exoplayer2.ext.ffmpeg.b) this.target).x;
        Handler handler = (Handler) x.handler;
        if (handler != null) {
            handler.post(new Notifier(5, x, exc));
        }
    }

    public void notifyPreviewFailed() {
        // The lock makes the running check and the message send one step. Once running is false,
        // no preview-failed message is sent.
        synchronized (((CaptureService) this.target).lock) {
            CaptureService captureService = (CaptureService) this.target;
            if (captureService.running) {
                captureService.handler.obtainMessage(R.id.zxing_preview_failed).sendToTarget();
            }
        }
    }

    @Override
    public void onConnectionResult(ConnectionStatus result) {
        com.google.android.gms.common.internal.a_2 client = (ServiceClient) this.target;
        // Code 0 continues through m with w. Any other code goes to the failure callback when one
        // is registered and is otherwise dropped.
        if (result.code == 0) {
            client.m(null, client.w);
            return;
        }
        ConnectionHolder holder = client.o;
        if (holder != null) {
            ((ConnectionFailureHandler) holder.callback).onConnectionFailed(result);
        }
    }

    @Override
    public LoaderEntry createLoader(ViewModelProviderImpl provider) {
        return new ByteOrFileModelLoader((Placeholder) this.target, 1);
    }

    @Override
    public void markEnded() {
        ((com.google.android.exoplayer2.ext.ffmpeg.b) this.target).ap = true;
    }

    @Override
    public void setSkipSilence(boolean z) {
        ApiResult x = ((com.google.android.exoplayer2.ext.ffmpeg.b) this.target).x;
        Handler handler = (Handler) x.handler;
        if (handler != null) {
            handler.post(new Notifier1(1, x, z));
        }
    }

    @Override
    public InsetsHolder onInsetsApplied(View view, InsetsHolder insets) {
        WindowInsetsInfo insetsInfo = insets.impl;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;
        // Work is done only when the insets differ from the stored ones. x is set to whether the
        // top inset is positive, and drawing is skipped only with no top inset and no background.
        // For example, top 24 gives x true and willNotDraw false; top 0 with no background gives
        // willNotDraw true.
        if (!Objects.equals(coordinatorLayout.w, insets)) {
            coordinatorLayout.w = insets;
            boolean z = false;
            int top = insets.getTopInset();
            boolean z2 = true;
            if (top <= 0) {
                z2 = false;
            }
            coordinatorLayout.x = z2;
            if (!z2 && coordinatorLayout.getBackground() == null) {
                z = true;
            }
            coordinatorLayout.setWillNotDraw(z);
            if (!insetsInfo.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    WeakHashMap tags = ViewRegistry.tags;
                    if (childAt.getFitsSystemWindows() && ((ChildLayoutParams) childAt.getLayoutParams()).behavior != null && insetsInfo.isConsumed()) {
                        break;
                    }
                }
            }
            // A layout pass is requested every time the insets change.
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    @Override
    public void onAlbumSelected(Object obj) {
        // Non-Album objects are ignored.
        if (obj instanceof Album) {
            ((MainActivity) ((SortableMediaFragment) this.target).albumType.getValue()).showDetails((Album) obj);
        }
    }

    @Override
    public void seekTo(long j) {
        // Forwards the seek to every wrapped renderer. This method and those below it need target
        // to be a TrackRenderer array.
        for (TrackRenderer renderer : (TrackRenderer[]) this.target) {
            renderer.seekTo(j);
        }
    }

    @Override
    public boolean advanceTo(long j) {
        // Repeats rounds until no renderer advances. Each round advances the renderers at the
        // current minimum position, plus any whose position is at or before j, then recomputes the
        // minimum. It returns true if any round advanced. It stops at once when no renderer
        // reports a position. Example: with positions 5 and 8 and j = 6, only the first is
        // advanced in that round.
        boolean z = false;
        while (true) {
            long s = getMinPosition();
            if (s != Long.MIN_VALUE) {
                boolean z2 = false;
                for (TrackRenderer renderer : (TrackRenderer[]) this.target) {
                    long s2 = renderer.getMinPosition();
                    boolean z3 = s2 != Long.MIN_VALUE && s2 <= j;
                    if (s2 == s || z3) {
                        z2 |= renderer.advanceTo(j);
                    }
                }
                z |= z2;
                if (!z2) {
                    return z;
                }
            } else {
                return z;
            }
        }
    }

    @Override
    public long getMinPosition() {
        // Long.MIN_VALUE marks a renderer with no position, which is skipped. If none has a
        // position, or the array is empty, the result is Long.MIN_VALUE; the same holds when the
        // smallest position is exactly Long.MAX_VALUE.
        long j = Long.MAX_VALUE;
        for (TrackRenderer renderer : (TrackRenderer[]) this.target) {
            long s = renderer.getMinPosition();
            if (s != Long.MIN_VALUE) {
                j = Math.min(j, s);
            }
        }
        return j == Long.MAX_VALUE ? Long.MIN_VALUE : j;
    }

    @Override
    public long getEarliestTimestamp() {
        // Same rule as getMinPosition, applied to each renderer's earliest timestamp.
        long j = Long.MAX_VALUE;
        for (TrackRenderer renderer : (TrackRenderer[]) this.target) {
            long earliest = renderer.getEarliestTimestamp();
            if (earliest != Long.MIN_VALUE) {
                j = Math.min(j, earliest);
            }
        }
        return j == Long.MAX_VALUE ? Long.MIN_VALUE : j;
    }

    @Override
    public boolean isReady() {
        // Ready when any one renderer is ready; an empty array is never ready.
        for (TrackRenderer renderer : (TrackRenderer[]) this.target) {
            if (renderer.isReady()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(View view, Object obj) {
        SortableMediaFragment mediaFragment = (SortableMediaFragment) this.target;
        // The sort listener, when set, runs first. An Album item is then opened; other items only
        // reach the log line.
        SortAction sortListener = mediaFragment.sortListener;
        if (sortListener != null) {
            VoidResult result = (VoidResult) sortListener.invoke();
        }
        String str = "[WTF] ".concat("onClick ==============================================");
        if (AppConfig.logEnabled) {
            new LogTask(str, 0).execute(new String[0]);
        }
        if (obj instanceof Album) {
            ((MainActivity) mediaFragment.albumType.getValue()).openMedia((Album) obj, false);
        }
    }

    /**
     * These callbacks are accepted and do nothing.
     */
    @Override
    public void onDeviceChanged(ContentInfo2 info) {
    }

    @Override
    public void onVolumeScaled(int i, float f) {
    }

    @Override
    public void onAudioSessionIdChanged(int i) {
    }

    @Override
    public void onScrollStateChanged(int i) {
    }

    @Override
    public void onDrainComplete() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public int readUnsignedByte() throws DefaultImageHeaderParser$Reader$EndOfFileException {
        // Reads two bytes and combines them with the first as the high byte: 0x12 then 0x34 give
        // 0x1234. End of stream on either read throws.
        return readShort() << 8 | readShort();
    }

    @Override
    public short readShort() throws DefaultImageHeaderParser$Reader$EndOfFileException {
        try {
            // Returns one byte as 0 to 255. End of stream throws the end-of-file exception, and
            // other failures, including IOException, are rethrown unchecked.
            int read = ((InputStream) this.target).read();
            if (read == -1) {
                throw new DefaultImageHeaderParser$Reader$EndOfFileException();
            }
            return (short) read;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public long skip(long j) {
        try {
            InputStream inputStream = (InputStream) this.target;
            // Negative counts skip nothing. When skip returns 0 or less, one byte is read to tell
            // a stalled stream from its end, and only a real end stops early. The result is the
            // count actually skipped: asking for 10 with 4 bytes left gives 4.
            if (j < 0) {
                return 0L;
            }
            long j2 = j;
            while (j2 > 0) {
                long skip = inputStream.skip(j2);
                if (skip <= 0) {
                    if (inputStream.read() == -1) {
                        break;
                    }
                    skip = 1;
                }
                j2 -= skip;
            }
            return j - j2;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public int read(byte[] bArr, int i) throws DefaultImageHeaderParser$Reader$EndOfFileException {
        try {
            // Keeps reading until i bytes are in place or the stream ends. A short read is
            // returned as a smaller count. The end-of-file exception is thrown only when the end
            // comes before any byte is read. An i of 0 returns 0 without reading.
            int total = 0;
            int read = 0;
            for (; total < i; total += read) {
                read = ((InputStream) this.target).read(bArr, total, i - total);
                if (read == -1) {
                    break;
                }
            }
            if (total == 0 && read == -1) {
                throw new DefaultImageHeaderParser$Reader$EndOfFileException();
            }
            return total;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public int decodeRsBlock(byte[] bArr, int i, int i2, int i3, int i4) throws ChecksumException {
        // i is the offset, i2 the data bytes and i3 the correction bytes; i4 of 0 takes every
        // byte, 1 the even positions and 2 the odd ones. With i2 = 4, i3 = 6 and i4 = 2, the block
        // spans 10 bytes: positions 1, 3, 5, 7 and 9 fill a 5-entry array, and decode is given 3.
        int i5 = i2 + i3;
        int i6 = i4 == 0 ? 1 : 2;
        int[] iArr = new int[i5 / i6];
        for (int i7 = 0; i7 < i5; i7++) {
            if (i4 == 0 || i7 % 2 == i4 - 1) {
                iArr[i7 / i6] = bArr[i7 + i] & 255;
            }
        }
        try {
            int corrected = ((TVEventListener) this.target).decode(i3 / i6, iArr);
            // Only the data part is written back, corrected, into the positions it came from; the
            // correction bytes are left as they were. A decode failure becomes a checksum
            // exception.
            for (int i8 = 0; i8 < i2; i8++) {
                if (i4 == 0 || i8 % 2 == i4 - 1) {
                    bArr[i8 + i] = (byte) iArr[i8 / i6];
                }
            }
            return corrected;
        } catch (ReedSolomonException unused) {
            throw ChecksumException.getChecksumInstance();
        }
    }

    /**
     * Kind 1: a provider over the store with the given factory and empty default creation extras.
     */
    public ValueWrapper(ModelStore store, ModelFactory factory) {
        this.kind = 1;
        Intrinsics.checkNotNullParameter(store, "store");
        CreationData extras = CreationData.EMPTY;
        Intrinsics.checkNotNullParameter(extras, "defaultCreationExtras");
        this.target = new ViewModelProviderImpl(store, factory, extras);
    }

    public ValueWrapper(int i, int i2, int i3, int i4, int i5, TVEventListener decoder, TaskScheduler scheduler, boolean z, boolean z2) {
        this.kind = 18;
        CloudService e = CloudService.DEFAULT;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Each set bit of i5 selects a default. Bit 1 gives 5 instead of 10, bit 2 gives 5 instead
        // of 300, bit 4 uses minutes instead of seconds, and bit 8 uses the default scheduler.
        // Bits 32 to 256 give 10000 for i to i4, bit 512 gives 10000 instead of 0, bits 1024 and
        // 2048 force true, and bit 4096 replaces the decoder. With i5 = 0 the values are 10, 300,
        // seconds and the arguments as passed.
        if ((i5 & 8) != 0) {
            scheduler = TaskScheduler.DEFAULT;
        }
        Intrinsics.checkNotNullParameter(timeUnit, "timeUnit");
        Intrinsics.checkNotNullParameter(scheduler, "taskRunner");
        this.target = new TaskQueueImpl(scheduler, (i5 & 1) != 0 ? 5 : 10, (i5 & 2) != 0 ? 5L : 300L, (i5 & 4) != 0 ? TimeUnit.MINUTES : timeUnit, e, new TaskConfig((i5 & 32) != 0 ? 10000 : i, (i5 & 64) != 0 ? 10000 : i2, (i5 & 128) != 0 ? 10000 : i3, (i5 & 256) != 0 ? 10000 : i4, (i5 & 512) == 0 ? 0 : 10000, (i5 & 4096) != 0 ? new TVEventListener(12) : decoder, scheduler, (i5 & 1024) != 0 ? true : z, (i5 & 2048) != 0 ? true : z2));
    }

    public ValueWrapper(int i) {
        this.kind = i;
        // Only kinds 2, 9, 11, 22 and 23 get a target; any other kind leaves it null. Kind 2 picks
        // the API 26 delegate on Android 8.0 and later, and the legacy delegate below that.
        switch (i) {
            case 2:
                if (Build.VERSION.SDK_INT >= 26) {
                    this.target = new Api26Delegate(this);
                } else {
                    this.target = new LegacyDelegate(this);
                }
                return;
            case 9:
                this.target = new AtomicReference<>(null);
                return;
            case 11:
                this.target = new CopyOnWriteArrayList<>();
                return;
            case 22:
                this.target = new Placeholder(25);
                return;
            case 23:
                this.target = new TVEventListener(FieldTables.DEFAULT, 11);
                return;
            default:
                return;
        }
    }

    public ValueWrapper(EditText editText) {
        this.kind = 29;
        // Kind 29 wraps the edit text in an EditTextHelper.
        this.target = new EditTextHelper(editText);
    }

    /**
     * Generic form: the caller picks the kind and must pass a target of the type that this kind's
     * methods cast to.
     */
    public ValueWrapper(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    public ValueWrapper(ClipData clipData, int i) {
        this.kind = 19;
        // Kind 19: target is a ContentInfo builder made from the clip and i, which the setters and
        // build then use.
        this.target = MetricsCompat.createBuilder(clipData, i);
    }

    public ValueWrapper(AudioConfig config) {
        this.kind = 10;
        // Kind 10: the capture policy is applied only from SDK 29 and spatialization behaviour
        // only from SDK 32; on older versions those config fields are ignored.
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        builder.setContentType(config.contentType);
        builder.setFlags(config.flags);
        builder.setUsage(config.usage);
        int i = Util.SDK_INT;
        if (i >= 29) {
            AudioAttributesApi29.apply(builder, config.capturePolicy);
        }
        if (i >= 32) {
            AudioAttributesApi32.apply(builder, config.spatializationBehavior);
        }
        this.target = builder.build();
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked, so the given throwable, checked or not, propagates unchanged.
        // This call always throws, so the callers' throw of its result is never reached.
        throw (T) thrown;
    }
}
