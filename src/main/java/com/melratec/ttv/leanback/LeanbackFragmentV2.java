/*
 * Shows albums of one type and streaming as Leanback rows, one row of cards per section, and
 * decorates the grid per streaming with a color gradient and a logo overlay. onActivityCreated
 * installs the adapter and listeners. It then fills rows at once from the static 30-minute cache
 * or posts startRunnable to load them, and takes streaming configs from a one-hour shared cache or
 * fetches them. prepareLoad and cancelPendingPost time the loading dialog, and processAlbumsData
 * builds sections on the Default dispatcher. onDestroyView removes handler posts, cancels scope
 * coroutines, dismisses dialogs and undoes the gradient and logo.
 */
package com.melratec.ttv.leanback;

import app.core.ActionDispatcher;
import app.core.AppConfig;
import app.core.BackgroundApiTask;
import app.core.CardPresenter;
import app.core.ConfigCallbackAdapter;
import app.core.DelayedRunnable;
import app.core.InstanceFactory;
import kotlin.Lazy;
import app.core.LeanbackDeferredAction;
import app.core.LoadingDialog;
import app.core.LogTask;
import app.core.Logger;
import app.core.MathUtils2;
import app.core.NonFatalErrorHandler;
import app.core.OverlayController;
import app.core.RowsCacheKey;
import app.core.SectionData;
import app.core.Strings;
import app.core.TaggedCallback;
import app.core.ViewAction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.VerticalGridView;

import com.melratec.ttv.models.Album;
import com.bumptech.glide.Glide;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class LeanbackFragmentV2 extends RowsSupportFragment {
    // Cache de linhas por tipo/streaming e o instante em que foram guardadas
    public static final LinkedHashMap streamCache = new LinkedHashMap();
    /**
     * Both maps are static, so every instance in the process shares them; keys come from
     * RowsCacheKey.of(type, stream) and timestamps are System.currentTimeMillis values.
     */
    public static final LinkedHashMap cacheTimestamps = new LinkedHashMap();
    public TaggedCallback countListener;
    public Function1 onReady;
    /**
     * Defaults to MOVIES; FAVORITES is never served from the row cache.
     */
    public Album.Type albumType;
    /**
     * Part of the cache key and compared with Intrinsics.areEqual, so two null streams count as
     * equal.
     */
    public String stream;
    public boolean loaded;
    public List rows;
    /**
     * Cache entry as (type, stream, sections); set by hasValidCache on a hit and read by
     * populateFromCache.
     */
    public Triple cachedRows;
    public final Lazy rowAdapter$delegate;
    /**
     * Dismissed and forgotten by cancelPendingPost and onDestroyView, while secondaryJob is
     * dismissed only in onDestroyView.
     */
    public LoadingDialog pendingJob;
    public LoadingDialog secondaryJob;
    /**
     * Created on the first gradient and not added to any layout here; restoreBackground resets the
     * grid only while this is non-null.
     */
    public View gradientHost;
    /**
     * Logo view built once by showStreamingLogo and reused; restoreBackground fades it out and
     * drops it.
     */
    public ImageView overlayLogo;
    public final Lazy lazyHolder$delegate;
    public final Lazy handler$delegate;
    public final CoroutineScope scope;
    /**
     * startRunnable is posted to begin a load when no valid cache exists; cancelRunnable is the
     * 300 ms delayed post that prepareLoad schedules and cancelPendingPost removes.
     */
    public final LeanbackDeferredAction startRunnable;
    public final LeanbackDeferredAction cancelRunnable;

    public LeanbackFragmentV2() {
        this.albumType = Album.Type.MOVIES;
        this.rows = EmptyList.INSTANCE;
        // The row adapter and handler are created lazily on first use, so getRowAdapter and
        // getHandler return the same instance each time.
        this.rowAdapter$delegate = LazyKt.lazy(new InstanceFactory(3));
        this.lazyHolder$delegate = LazyKt.lazy(new ActionDispatcher(this, 10));
        this.handler$delegate = LazyKt.lazy(new InstanceFactory(4));
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        // The error handler is combined with the main dispatcher, so every coroutine launched on
        // the scope runs on the main thread with that handler in its context.
        NonFatalErrorHandler errorHandler = new NonFatalErrorHandler();

        // onDestroyView expects this scope's context to hold a Job; CoroutineScope adds one.
        this.scope = CoroutineScopeKt.CoroutineScope(errorHandler.plus(mainDispatcher));
        this.startRunnable = new LeanbackDeferredAction(this, 2);
        this.cancelRunnable = new LeanbackDeferredAction(this, 3);
    }

    // Métodos do Fragment lifecycle
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Configurar rowAdapter
        // A new adapter also clears the views-created flag, so the click listener below may be
        // set.
        setAdapter(getRowAdapter());

        // Configurar item clicked listener
        setOnItemViewClickedListener(new OverlayController(this));

        // Configurar item selection listener
        setOnItemViewSelectedListener(new OverlayController(this));

        // Configurar key intercept listener no VerticalGridView
        VerticalGridView keyGrid = getVerticalGridView();
        if (keyGrid != null) {
            keyGrid.setOnKeyInterceptListener(new OverlayController(this));
        }

        // Carregar conteúdo
        if (hasValidCache()) {
            // A cache hit fills the rows right away; otherwise the load is posted, so it runs
            // after the current main-thread message.
            populateFromCache();
        } else {
            this.getHandler().post(this.startRunnable);
        }

        Context context = this.getContext();
        // The streaming configs, cached or fetched, become the rows' overlay configs.
        Function1 callback = configs -> {
            this.rows = (List) configs;
            return Unit.INSTANCE;
        };

        // Configs de streaming em cache valem por 1 hora
        if (MathUtils2.streamingConfigs != null) {
            // Configs loaded less than 3,600,000 ms (one hour) ago are reused: loaded 59 minutes
            // ago gives 3,540,000 and skips the fetch, while 61 minutes gives 3,660,000 and
            // fetches anew.
            long cacheAge = System.currentTimeMillis() - MathUtils2.streamingConfigsLoadedAt;

            if (cacheAge < 3600000L) {
                Logger.logInfo("✅ Usando cache de streaming configs");
                List cachedData = MathUtils2.streamingConfigs;
                if (cachedData != null) {
                    callback.invoke(cachedData);
                }
                return;
            }
        }

        Logger.logInfo("🔄 Buscando streaming configs da API");

        // Null or stale configs are fetched through BackgroundApiTask, and ConfigCallbackAdapter
        // hands the result to the same callback.
        BackgroundApiTask task = new BackgroundApiTask(context, new ConfigCallbackAdapter(callback, 1));
        task.execute(new String[0]);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Passing null to removeCallbacksAndMessages removes every pending post and message on
        // this handler, including cancelRunnable, so no deferred load or dialog fires after the
        // view is gone.
        this.getHandler().removeCallbacks(startRunnable);
        this.getHandler().removeCallbacksAndMessages(null);
        CoroutineScope scope = this.scope;
        // Cancelling the children of the scope's Job cancels work launched on it, such as row
        // building from LeanbackMediaCallback, while the scope stays usable for a new view.
        Job job = (Job) scope.getCoroutineContext().get(Job.Key);
        if (job == null) {
            throw new IllegalStateException("Scope cannot be cancelled because it does not have a job: " + scope);
        }
        JobKt.cancelChildren(job, (java.util.concurrent.CancellationException) null);
        // Both dialogs are dismissed if showing and dropped, so they are not reused with the next
        // view.
        LoadingDialog pendingJob = this.pendingJob;
        if (pendingJob != null) {
            pendingJob.dismissIfShowing();
        }

        this.pendingJob = null;
        pendingJob = this.secondaryJob;
        if (pendingJob != null) {
            pendingJob.dismissIfShowing();
        }

        this.secondaryJob = null;
        // Undoes the gradient and logo left by the last streaming selection.
        this.restoreBackground();
        this.cachedRows = null;
        this.countListener = null;
        this.onReady = null;
    }

    // Métodos auxiliares
    public final ArrayObjectAdapter getRowAdapter() {
        return (ArrayObjectAdapter) this.rowAdapter$delegate.getValue();
    }

    public final Handler getHandler() {
        return (Handler) this.handler$delegate.getValue();
    }

    /**
     * Runs before each load: the searching dialog is shown only if the load is still running 300
     * ms later, since cancelPendingPost drops the post.
     */
    public final void prepareLoad() {
        // Removing first makes repeated calls restart the 300 ms window instead of stacking posts;
        // calls at 0 and 200 ms leave one post due at 500 ms.
        this.getHandler().removeCallbacks(cancelRunnable);
        this.getHandler().postDelayed(cancelRunnable, 300L);
    }

    public final void cancelPendingPost() {
        // Drops the delayed post and dismisses any dialog already shown, so calling this within
        // 300 ms of prepareLoad means no dialog ever appears.
        this.getHandler().removeCallbacks(cancelRunnable);
        LoadingDialog job = this.pendingJob;
        if (job != null) {
            job.dismissIfShowing();
        }

        this.pendingJob = null;
    }

    public final void restoreBackground() {
        try {
            View grid = getVerticalGridView();
            // Only a grid carrying the gradient, as tracked through gradientHost, is reset; color
            // 0 is fully transparent.
            if (grid != null && this.gradientHost != null) {
                grid.setBackgroundColor(0);
                grid.invalidate();
                this.gradientHost = null;
                Logger.logInfo("✅ Background do VerticalGridView restaurado");
            }
        } catch (Exception error) {
            String message = Strings.formatError("❌ Erro ao restaurar background: ", error.getMessage(), "text", "[ERROR] ");
            // Errors are reported through LogTask only while AppConfig.isConnected is set;
            // otherwise they are dropped.
            if (AppConfig.isConnected) {
                (new LogTask(message, 0)).execute(new String[0]);
            }
        }

        ImageView logo = this.overlayLogo;
        if (logo != null) {
            // The field is cleared before the 200 ms fade starts, so a later showStreamingLogo
            // builds a new view instead of reusing the fading one.
            this.overlayLogo = null;
            logo.animate().alpha(0.0F).setDuration(200L).withEndAction(new ViewAction(logo, 25)).start();
        }

    }

    public final boolean hasValidCache() {
        // FAVORITES always skips the cache and clears cachedRows.
        if (this.albumType == Album.Type.FAVORITES) {
            this.cachedRows = null;
            return false;
        } else {
            boolean valid = false;
            String key = RowsCacheKey.of(this.albumType, this.stream);
            Triple cached = (Triple) streamCache.get(key);
            Object ts = cacheTimestamps.get(key);
            Long storedAt = (Long) ts;
            // A missing timestamp counts as 0, which makes the age the whole current time, so such
            // an entry is always treated as expired.
            long cachedAt = storedAt != null ? storedAt.longValue() : 0L;
            long age = System.currentTimeMillis() - cachedAt;
            // Cache expira após 30 minutos
            if (cached != null && age > 1800000L) {
                streamCache.remove(key);
                cacheTimestamps.remove(key);
                this.cachedRows = null;
                Logger.logInfo("⏳ LeanbackFragmentV2: Cache expirado (TTL) para " + this.albumType.name() + ", recarregando do servidor");
                return false;
            } else {
                if (cached != null) {
                    Album.Type cachedType = (Album.Type) cached.component1();
                    String cachedStream = (String) cached.component2();
                    // An entry counts only when its stored type and stream both match the current
                    // ones.
                    if (cachedType == this.albumType && Intrinsics.areEqual(cachedStream, this.stream)) {
                        valid = true;
                    }
                }

                if (valid) {
                    this.cachedRows = cached;
                    Strings.logConcat("✅ LeanbackFragmentV2: Usando cache válido para ", this.albumType.name());
                } else {
                    Logger.logInfo("❌ LeanbackFragmentV2: Cache inválido para " + this.albumType.name() + ", recarregando do servidor");
                }

                return valid;
            }
        }
    }

    public final void populateFromCache() {
        // Relies on hasValidCache having set cachedRows; with none, only cancelPendingPost runs.
        Triple cached = this.cachedRows;
        if (cached != null) {
            List sections = (List) cached.getThird();
            if (sections != null) {
                this.populateRowAdapter(sections);

                TaggedCallback listener = this.countListener;
                if (listener != null) {
                    Iterator sectionIterator = sections.iterator();
                    // The total counts every album in every section, SHOW_MORE items included, so
                    // sections of 5 and 3 albums report 8.
                    int total = 0;

                    while (sectionIterator.hasNext()) {
                        List albums = ((SectionData) sectionIterator.next()).getAlbums();
                        total += albums.size();
                    }

                    listener.onResult(Boolean.TRUE, total);
                }

                // Primeiro álbum que não é um "ver mais"
                Album first = null;
                Iterator sectionIterator2 = sections.iterator();

                // The outer loop stops at the first section holding a non-SHOW_MORE album; if no
                // such album exists, nothing is posted.
                while (first == null && sectionIterator2.hasNext()) {
                    List albums = ((SectionData) sectionIterator2.next()).getAlbums();
                    Iterator albumIterator = albums.iterator();

                    while (albumIterator.hasNext()) {
                        Album album = (Album) albumIterator.next();
                        if (album.getStyled() != Album.ShowStyled.SHOW_MORE) {
                            first = album;
                            break;
                        }
                    }
                }

                if (first != null) {
                    this.getHandler().post(new DelayedRunnable(this, 12, first));
                }
            }
        }

        this.cancelPendingPost();
    }

    /**
     * Replaces all rows, one row per section. A null section throws NoWhenBranchMatchedException.
     */
    public final void populateRowAdapter(List rows) {
        ArrayObjectAdapter rowAdapter = this.getRowAdapter();
        // Clearing first means the adapter holds only the given sections, so an empty list leaves
        // no rows.
        rowAdapter.clear();

        for (SectionData section : (List<SectionData>) rows) {
            // Each row gets its own CardPresenter and item adapter, and the header text is the
            // section title.
            CardPresenter presenter = new CardPresenter(this.requireContext());
            if (section == null) {
                throw new NoWhenBranchMatchedException();
            }

            List items = section.getAlbums();
            ArrayObjectAdapter adapter = new ArrayObjectAdapter(presenter);
            Iterator rowItem = items.iterator();

            while (rowItem.hasNext()) {
                adapter.add((Album) rowItem.next());
            }

            rowAdapter.add(new ListRow(new HeaderItem(section.getTitle()), adapter));
        }
    }

    public final int dpToPx(int dp) {
        // Scales by screen density and truncates toward zero: 25 dp at density 1.5 gives 37 px,
        // and 150 dp at density 2.0 gives 300 px.
        return (int) ((float) dp * this.getResources().getDisplayMetrics().density);
    }

    public final void showStreamingGradient(String streaming) {
        try {
            Logger.logInfo("🎨 showStreamingGradient - NOVA ESTRATÉGIA");
            Logger.logInfo("   - Modificando background do VerticalGridView existente");
            String message = "   - Cor: ".concat(streaming);
            Logger.logInfo(message);

            View backgroundView = getVerticalGridView();
            if (backgroundView == null) {
                message = "❌ VerticalGridView não encontrado";
                Logger.logError(message);
                return;
            }

            Logger.logInfo("✅ VerticalGridView encontrado");
            message = "   - Size: " + backgroundView.getWidth() + "x" + backgroundView.getHeight();
            Logger.logInfo(message);
            message = "   - Background atual: " + backgroundView.getBackground();
            Logger.logInfo(message);
            // gradientHost is created once and only marks that a gradient is applied, which
            // restoreBackground checks.
            if (this.gradientHost == null) {
                Context context = this.requireContext();
                this.gradientHost = new View(context);
            }

            // The streaming argument must be a color string that Color.parseColor accepts, such as
            // #RRGGBB; anything else throws IllegalArgumentException, which is caught and logged
            // below.
            int color = Color.parseColor(streaming);
            int[] colors = new int[3];

            // Three stops run from bottom to top: the color itself, the same color at alpha 128
            // (about half), then transparent, so #FF0000 gives 0xFFFF0000, 0x80FF0000 and
            // 0x00000000.
            colors[0] = color;
            colors[1] = Color.argb(128, Color.red(color), Color.green(color), Color.blue(color));
            colors[2] = 0;

            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            backgroundView.setBackground(drawable);

            backgroundView.invalidate();
            Logger.logInfo("✅ Gradient aplicado ao VerticalGridView");

            String newBackground = "   - Background novo: " + backgroundView.getBackground();
            Logger.logInfo(newBackground);
        } catch (Exception error) {
            String message = Strings.formatError("❌ Erro ao aplicar gradient: ", error.getMessage(), "text", "[ERROR] ");
            if (AppConfig.isConnected) {
                (new LogTask(message, 0)).execute(new String[0]);
            }

            error.printStackTrace();
        }

    }

    public final void showStreamingLogo(View container, String streaming, String logoUrl) {

        try {
            // The logo view is built, placed and faded in only on the first call; later calls just
            // load a new image into the same view.
            ImageView current = this.overlayLogo;
            if (current == null) {
                ImageView logo = new ImageView(this.requireContext());
                logo.setId(View.generateViewId());
                logo.setAlpha(0.0F);
                logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                logo.setElevation(20.0F);
                logo.setTranslationZ(20.0F);
                logo.setClickable(false);
                logo.setFocusable(false);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(this.dpToPx(150), this.dpToPx(80));
                params.setMargins(0, 0, this.dpToPx(40), this.dpToPx(40));
                logo.setLayoutParams(params);

                this.overlayLogo = logo;
                // A container that is not a ViewGroup gets no child, yet the logo is still stored,
                // positioned and loaded.
                ViewGroup group = container instanceof ViewGroup ? (ViewGroup) container : null;
                if (group != null) {
                    group.addView(logo);
                }

                ImageView placed = this.overlayLogo;
                if (placed != null) {
                    // Placed from the container's current size, 150+40 dp from the right and 80+10
                    // dp from the bottom: a 1920x1080 container at density 2.0 gives x 1540 and y
                    // 900.
                    placed.setX((float) (container.getWidth() - this.dpToPx(150)) - (float) this.dpToPx(40));
                    placed.setY((float) (container.getHeight() - this.dpToPx(80)) - (float) this.dpToPx(10));
                }

                placed = this.overlayLogo;
                if (placed != null) {
                    Glide.with(this.requireContext()).load(logoUrl).into(placed);
                }

                ImageView animated = this.overlayLogo;
                ViewPropertyAnimator animator;
                ViewPropertyAnimator fadeIn;
                ViewPropertyAnimator timed;
                if (animated != null) {
                    animator = animated.animate();
                    if (animator != null) {
                        fadeIn = animator.alpha(1.0F);
                        if (fadeIn != null) {
                            timed = fadeIn.setDuration(300L);
                            if (timed != null) {
                                timed.start();
                            }
                        }
                    }
                }

                String message = "✅ Logo do " + streaming + " exibida no overlay";
                Logger.logInfo(message);
            } else {
                Glide.with(this.requireContext()).load(logoUrl).into(current);
            }
        } catch (Exception error) {
            // Failures are logged only while connected, and the overlay is left in whatever state
            // it had reached when the error occurred.
            String message = Strings.formatError("❌ Erro ao exibir logo do streaming: ", error.getMessage(), "text", "[ERROR] ");
            if (AppConfig.isConnected) {
                (new LogTask(message, 0)).execute(new String[0]);
            }

        }

    }

    /**
     * Depth-first search that returns the view itself if it is a HorizontalGridView, else the
     * first match in child order, or null when none exists.
     */
    public static HorizontalGridView findHorizontalGridView(View view) {
        if (view instanceof HorizontalGridView) {
            return (HorizontalGridView) view;
        } else {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int childCount = group.getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    HorizontalGridView found = findHorizontalGridView(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Runs buildSections on the Default dispatcher; a call that completes without suspending
     * returns Unit instead of its result, and a suspended call returns COROUTINE_SUSPENDED so the
     * caller waits.
     */
    public static final Object processAlbumsData(LeanbackFragmentV2 fragment, List albums, Continuation continuation) {
        Object result = BuildersKt.withContext(Dispatchers.getDefault(),
                (scope, inner) -> BuildSectionsKt.buildSections(fragment, albums, (Continuation) inner), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

}
