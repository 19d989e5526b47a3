/*
 * Exposes a CarouselLayoutManager's values through BufferBase's five offset getters, with mode
 * deciding which value each getter returns. Mode 0 and all other modes read different fields and
 * methods of the same layout manager.
 */
package app.core;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSizeHelper extends BufferBase {

    public final int mode;

    public final CarouselLayoutManager layoutManager;


    public CarouselSizeHelper(CarouselLayoutManager carouselLayoutManager, int i) {
        // Mode 1 passes 0 as the first BufferBase argument and every other mode passes 1; for
        // example, mode 0 gives super(1, 2).
        super(i == 1 ? 0 : 1, 2);
        this.mode = i;
        this.layoutManager = carouselLayoutManager;
    }

    @Override // app.core.BufferBase
    public final int getMaxOffset() {
        // Mode 0 returns the field o as it is; any other mode subtracts aj() from it.
        switch (this.mode) {
            case 0:
                return this.layoutManager.o;
            default:
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                return carouselLayoutManager.o - carouselLayoutManager.aj();

        }
    }

    @Override // app.core.BufferBase
    public final int getMinOffset() {
        switch (this.mode) {
            case 0:
                return this.layoutManager.ak();
            default:
                return 0;
        }
    }

    @Override // app.core.BufferBase
    public final int getPaddedMax() {
        // In mode 0, al() is subtracted from n; other modes return n unchanged.
        switch (this.mode) {
            case 0:
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                return carouselLayoutManager.n - carouselLayoutManager.al();
            default:
                return this.layoutManager.n;
        }
    }

    @Override // app.core.BufferBase
    public final int getPaddedMin() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                // Outside mode 0 the result depends on cv(): it is n when cv() is true, otherwise
                // 0.
                return carouselLayoutManager.cv() ? carouselLayoutManager.n :
                        0;
        }
    }

    @Override // app.core.BufferBase
    public final int getItemOffset() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return this.layoutManager.am();
        }
    }
}
