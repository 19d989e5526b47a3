/*
 * Binds a list of Album entries into a RecyclerView. Each entry's style picks one of five item
 * layouts, and when the scale factor is not 1 the code resizes sizes, paddings, text and badges
 * from named dimen resources multiplied by that factor. getItemViewType and onCreateViewHolder
 * share a numeric code from 0 to 4 that ties a style to a layout. getItemCount and getAlbum share
 * the looping rule that repeats a list of 11 or more entries ten times. onBindViewHolder reads the
 * entry through getAlbum, applies scaling, then sets the title, visibility, images, click
 * handling, badges and top-ten number views, in that order.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.melratec.ttv.R;
import com.melratec.ttv.models.Album;

import java.util.ArrayList;

/**
 * Adapter whose holders keep a reference back to it, so binding reads its scale through the holder
 * rather than from the adapter directly.
 */
public final class AlbumAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor stores the caller's list itself, so later changes to that list are what
     * getAlbum and getItemCount see.
     */
    public final ArrayList<Album> albums;
    /**
     * Multiplier applied to base pixel sizes read from dimen resources; at exactly 1.0 the whole
     * resizing block in onBindViewHolder is skipped and inflated sizes stay as they are.
     */
    public final float scale;
    public int lastPosition;
    /**
     * Turns on tenfold repetition in getItemCount and wrap-around indexing in getAlbum, but only
     * for lists of 11 or more entries.
     */
    public boolean looping;
    public boolean loopFlag;

    /**
     * The showTitle argument sets both looping and loopFlag, so passing true enables looping.
     */
    public AlbumAdapter3(ArrayList<Album> albums, boolean showTitle, float scale) {
        this.albums = albums;
        this.looping = showTitle;
        this.scale = scale;
        this.loopFlag = showTitle;
    }

    @Override
    public int getItemCount() {
        // With looping on, 12 albums report 120 items; with 10 albums the rule does not apply and
        // 10 items are reported.
        if (looping == true && albums.size() >= 11) {
            return albums.size() * 10;
        }
        return albums.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layoutType) {

        // These codes must match the values returned by getItemViewType: 1 expanded, 2 news or
        // horizontal-without-logo, 3 streaming, 4 top ten, anything else the default content
        // layout.
        int numericIndex = 0;
        switch (layoutType) {
            case 1:
                numericIndex = R.layout.list_item_large;
                break;

            case 2:
                numericIndex = R.layout.list_item_news;
                break;

            case 3:
                numericIndex = R.layout.list_item_streaming;
                break;

            case 4:
                numericIndex = R.layout.list_item_top10;
                break;

            default:
                numericIndex = R.layout.list_item_content;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(numericIndex, parent, false);
        // The holder receives this adapter, which onBindViewHolder later reads back as
        // holder.config.
        return new ScaledViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder is the only place holders are created and it
        // always builds a ScaledViewHolder.
        ScaledViewHolder holder = (ScaledViewHolder) viewHolder;
        Album m = getAlbum(position);
        AlbumAdapter3 cfg = holder.config;
        View root = holder.itemView;

        // NEWS and HORIZONTAL_NOLOGO share the wide news layout (type 2), so both count as isNew,
        // and that flag decides which dimen names and images are used below.
        boolean isTop10 = m.getStyled() == Album.ShowStyled.TOP10;
        boolean isNew = m.getStyled() == Album.ShowStyled.NEWS || m.getStyled() == Album.ShowStyled.HORIZONTAL_NOLOGO;

        View itemContent = root.findViewById(R.id.item_content);
        TextView title = root.findViewById(R.id.item_title);
        View cardView = root.findViewById(R.id.card_poster);
        View plusOverlay = root.findViewById(R.id.item_plus);
        float scale = cfg.scale;

        // Redimensiona o layout apenas quando há escala
        if (scale != 1.0f && itemContent != null) {
            Context ctx = itemContent.getContext();
            Resources r = ctx.getResources();

            // The content container is sized only for non-news layouts; news items keep the
            // container height from their layout.
            if (!isNew) {
                ScaledViewHolder.applySizeToLayout(r, ctx, cfg, itemContent, null, "_104sdp");
            }

            // The poster card uses one dimen pair for portrait layouts and a wider pair for news
            // layouts; the plus overlay always uses the portrait pair so it can cover the card it
            // replaces.
            if (!isNew) {
                ScaledViewHolder.applySizeToLayout(r, ctx, cfg, cardView, "_65sdp", "_103sdp");
            } else {
                ScaledViewHolder.applySizeToLayout(r, ctx, cfg, cardView, "_142sdp", "_80sdp");
            }

            ScaledViewHolder.applySizeToLayout(r, ctx, cfg, plusOverlay, "_65sdp", "_103sdp");

            if (plusOverlay != null) {
                int plusPadding = ScaledViewHolder.scaledDimen(r, ctx, cfg, "_8sdp");
                plusOverlay.setPadding(plusPadding, plusPadding, plusPadding, plusPadding);
            }

            // Each ranking number view gets its own size and padding: number 1 is narrower, 10 is
            // wider, and 4 and 10 get larger padding than the rest.
            if (isTop10) {
                ScaledViewHolder.applySizeToLayout(r, ctx, cfg, root.findViewById(R.id.number_1), "_50sdp", null);
                ScaledViewHolder.applySizeToLayout(r, ctx, cfg, root.findViewById(R.id.number_2), "_65sdp", null);
                ScaledViewHolder.applySizeToLayout(r, ctx, cfg, root.findViewById(R.id.number_3), "_65sdp", null);
                ScaledViewHolder.applySizeToLayout(r, ctx, cfg, root.findViewById(R.id.number_4), "_65sdp", null);
                ScaledViewHolder.applySizeToLayout(r, ctx, cfg, root.findViewById(R.id.number_5), "_65sdp", null);
                ScaledViewHolder.applySizeToLayout(r, ctx, cfg, root.findViewById(R.id.number_6), "_65sdp", null);
                ScaledViewHolder.applySizeToLayout(r, ctx, cfg, root.findViewById(R.id.number_7), "_65sdp", null);
                ScaledViewHolder.applySizeToLayout(r, ctx, cfg, root.findViewById(R.id.number_8), "_65sdp", null);
                ScaledViewHolder.applySizeToLayout(r, ctx, cfg, root.findViewById(R.id.number_9), "_65sdp", null);
                ScaledViewHolder.applySizeToLayout(r, ctx, cfg, root.findViewById(R.id.number_10), "_100sdp", null);

                View n1 = root.findViewById(R.id.number_1);
                if (n1 != null) {
                    int number1Padding = ScaledViewHolder.scaledDimen(r, ctx, cfg, "_5sdp");
                    n1.setPadding(number1Padding, number1Padding, number1Padding, number1Padding);
                }

                View n2 = root.findViewById(R.id.number_2);
                if (n2 != null) {
                    int number2Padding = ScaledViewHolder.scaledDimen(r, ctx, cfg, "_8sdp");
                    n2.setPadding(number2Padding, number2Padding, number2Padding, number2Padding);
                }

                View n3 = root.findViewById(R.id.number_3);
                if (n3 != null) {
                    int number3Padding = ScaledViewHolder.scaledDimen(r, ctx, cfg, "_8sdp");
                    n3.setPadding(number3Padding, number3Padding, number3Padding, number3Padding);
                }

                View n4 = root.findViewById(R.id.number_4);
                if (n4 != null) {
                    int number4Padding = ScaledViewHolder.scaledDimen(r, ctx, cfg, "_15sdp");
                    n4.setPadding(number4Padding, number4Padding, number4Padding, number4Padding);
                }

                View n5 = root.findViewById(R.id.number_5);
                if (n5 != null) {
                    int number5Padding = ScaledViewHolder.scaledDimen(r, ctx, cfg, "_8sdp");
                    n5.setPadding(number5Padding, number5Padding, number5Padding, number5Padding);
                }

                View n6 = root.findViewById(R.id.number_6);
                if (n6 != null) {
                    int number6Padding = ScaledViewHolder.scaledDimen(r, ctx, cfg, "_8sdp");
                    n6.setPadding(number6Padding, number6Padding, number6Padding, number6Padding);
                }

                View n7 = root.findViewById(R.id.number_7);
                if (n7 != null) {
                    int number7Padding = ScaledViewHolder.scaledDimen(r, ctx, cfg, "_8sdp");
                    n7.setPadding(number7Padding, number7Padding, number7Padding, number7Padding);
                }

                View n8 = root.findViewById(R.id.number_8);
                if (n8 != null) {
                    int number8Padding = ScaledViewHolder.scaledDimen(r, ctx, cfg, "_8sdp");
                    n8.setPadding(number8Padding, number8Padding, number8Padding, number8Padding);
                }

                View n9 = root.findViewById(R.id.number_9);
                if (n9 != null) {
                    int number9Padding = ScaledViewHolder.scaledDimen(r, ctx, cfg, "_8sdp");
                    n9.setPadding(number9Padding, number9Padding, number9Padding, number9Padding);
                }

                View n10 = root.findViewById(R.id.number_10);
                if (n10 != null) {
                    int number10Padding = ScaledViewHolder.scaledDimen(r, ctx, cfg, "_15sdp");
                    n10.setPadding(number10Padding, number10Padding, number10Padding, number10Padding);
                }

            }

            if (isNew) {
                ScaledViewHolder.applySizeToLayout(r, ctx, cfg, root.findViewById(R.id.spacer_view), null, "_2sdp");
            }

            ScaledViewHolder.applySizeToLayout(r, ctx, cfg, root.findViewById(R.id.item_logo_container), null, "_20sdp");

            // LOGO: altura escalada e padding
            ImageView logo = root.findViewById(R.id.item_logo);
            // The logo height comes straight from the _20sdp dimen: a base of 20 px with scale 1.5
            // gives 30 px, and the int cast truncates, so 20 px with scale 1.33 gives 26 px.
            if (logo != null) {
                ViewGroup.LayoutParams lp = logo.getLayoutParams();
                if (lp != null) {
                    int rawH = r.getIdentifier("_20sdp", "dimen", ctx.getPackageName());
                    if (rawH != 0) {
                        int basePx = r.getDimensionPixelSize(rawH);
                        lp.height = (int) (basePx * scale);
                        logo.setLayoutParams(lp);
                    }
                }
                int logoPadding = ScaledViewHolder.scaledDimen(r, ctx, cfg, "_5sdp");
                logo.setPadding(logoPadding, logoPadding, logoPadding, logoPadding);
            }

            // The corner radius is set as a float, so the scaled value is not truncated the way
            // the int heights are.
            if (cardView != null && cardView instanceof CardView) {
                int radId = r.getIdentifier("_8sdp", "dimen", ctx.getPackageName());
                if (radId != 0) {
                    int basePx = r.getDimensionPixelSize(radId);
                    ((CardView) cardView).setRadius(basePx * scale);
                }
            }

            // Padding interno
            int padding = ScaledViewHolder.scaledDimen(r, ctx, cfg, "_3sdp");
            itemContent.setPadding(padding, padding, padding, padding);

            // Only the left and right margins are replaced; the top and bottom margins keep the
            // values from the layout.
            ViewGroup.LayoutParams flp = itemContent.getLayoutParams();
            if (flp instanceof ViewGroup.MarginLayoutParams) {
                int margin = ScaledViewHolder.scaledDimen(r, ctx, cfg, "_3sdp");
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) flp;
                mp.leftMargin = margin;
                mp.rightMargin = margin;
                itemContent.setLayoutParams(flp);
            }

            // ====== TITLE: escala a fonte ======
            if (title != null) {
                // getDimensionPixelSize already returns pixels, so setting the size in
                // COMPLEX_UNIT_PX keeps the scaled value from being converted by screen density a
                // second time.
                int titleSp = r.getIdentifier("_7sdp", "dimen", ctx.getPackageName());
                if (titleSp != 0) {
                    int basePx = r.getDimensionPixelSize(titleSp);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, basePx * scale);
                }
            }

            if (isTop10 == true || isNew == true) {


                // News layouts get a fixed height and a top margin on the liked and hot
                // containers; the top-ten branch below only raises their minimum height and leaves
                // their layout params alone.
                if (isNew == true) {
                    // Ajustar altura dos containers liked/hot
                    View likedContainer = root.findViewById(R.id.item_liked_container);
                    if (likedContainer != null) {
                        ViewGroup.LayoutParams like = likedContainer.getLayoutParams();
                        if (like != null) {
                            int rawH = r.getIdentifier("_12sdp", "dimen", ctx.getPackageName());
                            if (rawH != 0) {
                                int basePx = r.getDimensionPixelSize(rawH);
                                like.height = (int) (basePx * scale);
                                if (like instanceof ViewGroup.MarginLayoutParams) {
                                    int marginHeartTop = ScaledViewHolder.scaledDimen(r, ctx, cfg, "_3sdp");
                                    ((ViewGroup.MarginLayoutParams) like).topMargin = marginHeartTop;
                                }
                                likedContainer.setLayoutParams(like);
                            }
                        }
                    }

                    View hotView = root.findViewById(R.id.item_hot_container);
                    if (hotView != null) {
                        ViewGroup.LayoutParams hotLayout = hotView.getLayoutParams();
                        if (hotLayout != null) {
                            int rawH = r.getIdentifier("_12sdp", "dimen", ctx.getPackageName());
                            if (rawH != 0) {
                                int basePx = r.getDimensionPixelSize(rawH);
                                hotLayout.height = (int) (basePx * scale);
                                if (hotLayout instanceof ViewGroup.MarginLayoutParams) {
                                    int hotPadding = ScaledViewHolder.scaledDimen(r, ctx, cfg, "_3sdp");
                                    ((ViewGroup.MarginLayoutParams) hotLayout).topMargin = hotPadding;
                                }
                                hotView.setLayoutParams(hotLayout);
                            }
                        }
                    }
                }

                if (isTop10 == true) {
                    // altura mínima = base * scale
                    View likedView = root.findViewById(R.id.item_liked_container);
                    if (likedView != null) {
                        int rawH = r.getIdentifier("_12sdp", "dimen", ctx.getPackageName());
                        if (rawH != 0) {
                            int basePx = r.getDimensionPixelSize(rawH);
                            int desired = (int) (basePx * scale);
                            likedView.setMinimumHeight(desired);
                        }
                    }
                    View hotV2 = root.findViewById(R.id.item_hot_container);
                    if (hotV2 != null) {
                        int rawH = r.getIdentifier("_12sdp", "dimen", ctx.getPackageName());
                        if (rawH != 0) {
                            int basePx = r.getDimensionPixelSize(rawH);
                            int desired = (int) (basePx * scale);
                            hotV2.setMinimumHeight(desired);
                        }
                    }
                }

                // ===== containers e TextViews internos (liked/hot) =====
                // Escala o texto dentro de item_liked_container e item_hot_container
                ViewGroup likedContainer = (ViewGroup) root.findViewById(R.id.item_liked_container);
                // Only the first child is scaled, and only if it is a TextView; its text, its
                // compound drawables and its height are all derived from the same scale.
                if (likedContainer != null && likedContainer.getChildCount() > 0) {
                    View child = likedContainer.getChildAt(0);
                    TextView tv = (child instanceof TextView) ? (TextView) child : null;
                    if (tv != null) {
                        // texto
                        int rawSp = r.getIdentifier("_6sdp", "dimen", ctx.getPackageName());
                        if (rawSp != 0) {
                            int basePx = r.getDimensionPixelSize(rawSp);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, basePx * scale);
                        }
                        ScaledViewHolder.scaleCompoundDrawables(r, ctx, cfg, tv);
                        // altura proporcional
                        ViewGroup.LayoutParams clp = tv.getLayoutParams();
                        if (clp != null) {
                            int rawH = r.getIdentifier("_12sdp", "dimen", ctx.getPackageName());
                            if (rawH != 0) {
                                int basePx = r.getDimensionPixelSize(rawH);
                                int desiredH = (int) (basePx * scale);
                                clp.height = desiredH;
                                tv.setLayoutParams(clp);
                            }
                        }
                    }
                }

                ViewGroup hotContainer = (ViewGroup) root.findViewById(R.id.item_hot_container);
                if (hotContainer != null && hotContainer.getChildCount() > 0) {
                    View child = hotContainer.getChildAt(0);
                    TextView tv = (child instanceof TextView) ? (TextView) child : null;
                    if (tv != null) {
                        // texto
                        int rawSp = r.getIdentifier("_6sdp", "dimen", ctx.getPackageName());
                        if (rawSp != 0) {
                            int basePx = r.getDimensionPixelSize(rawSp);
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, basePx * scale);
                        }
                        ScaledViewHolder.scaleCompoundDrawables(r, ctx, cfg, tv);
                        // altura proporcional
                        ViewGroup.LayoutParams clp = tv.getLayoutParams();
                        if (clp != null) {
                            int rawH = r.getIdentifier("_12sdp", "dimen", ctx.getPackageName());
                            if (rawH != 0) {
                                int basePx = r.getDimensionPixelSize(rawH);
                                int desiredH = (int) (basePx * scale);
                                clp.height = desiredH;
                                tv.setLayoutParams(clp);
                            }
                        }
                    }
                }
            } else {
                // Layouts that are neither news nor top ten expose the liked and hot labels
                // directly as TextViews by id instead of inside containers.
                ScaledViewHolder.applySizeToLayout(r, ctx, cfg, root.findViewById(R.id.item_liked), null, "_12sdp");
                ScaledViewHolder.applySizeToLayout(r, ctx, cfg, root.findViewById(R.id.item_hot), null, "_12sdp");

                TextView likedText = root.findViewById(R.id.item_liked);
                if (likedText != null) {
                    int rawSp = r.getIdentifier("_6sdp", "dimen", ctx.getPackageName());
                    if (rawSp != 0) {
                        int basePx = r.getDimensionPixelSize(rawSp);
                        likedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, basePx * scale);
                    }
                    ScaledViewHolder.scaleCompoundDrawables(r, ctx, cfg, likedText);
                }

                TextView hotText = root.findViewById(R.id.item_hot);
                if (hotText != null) {
                    int rawSp = r.getIdentifier("_6sdp", "dimen", ctx.getPackageName());
                    if (rawSp != 0) {
                        int basePx = r.getDimensionPixelSize(rawSp);
                        hotText.setTextSize(TypedValue.COMPLEX_UNIT_PX, basePx * scale);
                    }
                    ScaledViewHolder.scaleCompoundDrawables(r, ctx, cfg, hotText);
                }
            }
        }

        // A SHOW_MORE entry shows the plus overlay with a prompt title in place of the poster
        // card. Both branches set all three views, so a recycled holder never keeps the previous
        // entry's visibility.
        if (m.getStyled() == Album.ShowStyled.SHOW_MORE) {
            if (title != null) {
                title.setText("Ver mais de \n" + m.getTitle() + "...");
            }

            if (cardView != null) {
                cardView.setVisibility(View.GONE);
            }

            if (plusOverlay != null) {
                plusOverlay.setVisibility(View.VISIBLE);
            }
        } else {
            if (title != null) {
                title.setText(m.getTitle());
            }

            if (cardView != null) {
                cardView.setVisibility(View.VISIBLE);
            }

            if (plusOverlay != null) {
                plusOverlay.setVisibility(View.GONE);
            }
        }

        // News layouts show the wide wallpaper image in the thumbnail slot; the other layouts show
        // the regular image.
        ImageView thumbnail = root.findViewById(R.id.item_thumbnail);
        if (isNew == true) {
            ImageLoader.loadImage(root.getContext(), m.getWallpaper(), thumbnail);
        } else {
            ImageLoader.loadImage(root.getContext(), m.getImage(), thumbnail);
        }

        Album fM = m;
        root.findViewById(R.id.item_content).setOnClickListener(new DispatchClickListener(fM, 2));

        View hotContainer = root.findViewById(R.id.item_hot_container);
        View likedContainer = root.findViewById(R.id.item_liked_container);

        // Liked takes precedence: an entry that is both liked and hot shows only the liked
        // container. An entry that is neither hides both containers, which clears any state left
        // by a recycled holder.
        if (m.getLiked() == true) {
            if (likedContainer != null) {
                likedContainer.setVisibility(View.VISIBLE);
            }

            if (hotContainer != null) {
                hotContainer.setVisibility(View.GONE);
            }
        } else if (m.getHot() == true) {
            if (hotContainer != null) {
                hotContainer.setVisibility(View.VISIBLE);
            }

            if (likedContainer != null) {
                likedContainer.setVisibility(View.GONE);
            }
        } else {
            if (hotContainer != null) {
                hotContainer.setVisibility(View.GONE);
            }

            if (likedContainer != null) {
                likedContainer.setVisibility(View.GONE);
            }
        }

        // BADGES
        LinearLayout badgeHost = root.findViewById(R.id.badges_container);
        if (badgeHost != null) {
            // The renderer fills the host first, and the loop below then resizes whatever badge
            // children it produced; with a factor of 1 they keep their rendered sizes.
            BadgeRenderer.render(root.getContext(), badgeHost, m.getBadgesList(), 1, false);
            float factor = scale;
            if (factor != 1.0f) {
                Resources rr = root.getContext().getResources();
                int count = badgeHost.getChildCount();
                for (int i = 0; i < count; i++) {
                    View badgeItem = badgeHost.getChildAt(i);
                    View containerBadge = badgeItem.findViewById(R.id.badge_container);
                    if (containerBadge != null) {
                        // altura
                        ViewGroup.LayoutParams lp = containerBadge.getLayoutParams();
                        if (lp != null) {
                            int rawH = rr.getIdentifier("_12sdp", "dimen", badgeItem.getContext().getPackageName());
                            if (rawH != 0) {
                                int basePx = rr.getDimensionPixelSize(rawH);
                                lp.height = (int) (basePx * factor);
                                containerBadge.setLayoutParams(lp);
                            }
                        }
                        // padding
                        int rawPad = rr.getIdentifier("_2sdp", "dimen", badgeItem.getContext().getPackageName());
                        if (rawPad != 0) {
                            int basePad = rr.getDimensionPixelSize(rawPad);
                            int newPad = (int) (basePad * factor);
                            containerBadge.setPadding(newPad, newPad, newPad, newPad);
                        }
                    }

                    // ícone
                    ImageView ic = badgeItem.findViewById(R.id.badge_icon);
                    if (ic != null) {
                        ViewGroup.LayoutParams ip = ic.getLayoutParams();
                        if (ip != null) {
                            int rawIconPadding = rr.getIdentifier("_10sdp", "dimen", badgeItem.getContext().getPackageName());
                            if (rawIconPadding != 0) {
                                int basePx = rr.getDimensionPixelSize(rawIconPadding);
                                int size = (int) (basePx * factor);
                                // The icon is made square: a 10 px base with factor 1.2 gives a 12
                                // px width and height.
                                ip.height = ip.width = size;
                                ic.setLayoutParams(ip);
                            }
                        }
                    }

                    // texto
                    TextView bt = badgeItem.findViewById(R.id.badge_text);
                    if (bt != null) {
                        int rawTxt = rr.getIdentifier("_5sdp", "dimen", badgeItem.getContext().getPackageName());
                        if (rawTxt != 0) {
                            int basePx = rr.getDimensionPixelSize(rawTxt);
                            bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, basePx * factor);
                        }
                    }
                }
            }
        }

        // TOP10
        if (isTop10 == true) {
            // All ten number views are hidden first, so that only the one matching this entry's
            // counter is shown afterwards, even in a recycled holder.
            for (int i = 1; i < 11; i++) {
                View view = root.findViewById(root.getContext().getResources().getIdentifier(Strings.withPrefix(i, "number_"), "id", root.getContext().getPackageName()));
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }

            Guideline number = root.findViewById(R.id.guideline_number);
            ViewGroup.LayoutParams lp = (number != null) ? number.getLayoutParams() : null;
            ConstraintLayout.LayoutParams clp = (lp instanceof ConstraintLayout.LayoutParams) ? (ConstraintLayout.LayoutParams) lp : null;

            Number counter = m.getCounter();
            // A counter of exactly 10 moves the guideline to 0.48 of the width; every other
            // counter, including a missing one, uses 0.40.
            if (counter != null && counter.intValue() == 10) {
                if (clp != null) {
                    clp.guidePercent = 0.48f;
                }
            } else {
                if (clp != null) {
                    clp.guidePercent = 0.40f;
                }
            }

            if (number != null) {
                number.setLayoutParams(clp);
            }

            int i = (counter != null) ? counter.intValue() : 0;
            // A null counter becomes 0 and fails the 1 to 10 range check, so no number is shown; a
            // counter of 3 makes number_3 visible.
            boolean condCheck = 1 <= i && i < 11;
            if (condCheck) {
                View view = root.findViewById(root.getContext().getResources().getIdentifier("number_" + m.getCounter(), "id", root.getContext().getPackageName()));
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

        // News layouts also load the logo, show the darkening overlay and force the title visible.
        if (isNew == true) {
            ImageView logoImage = root.findViewById(R.id.item_logo);
            View logoContainer = root.findViewById(R.id.item_logo_container);
            View blackoutView = root.findViewById(R.id.item_blackout);
            ImageView wallpaper = root.findViewById(R.id.item_thumbnail);
            ImageLoader.loadImage(root.getContext(), m.getWallpaper(), wallpaper);

            if (logoImage != null) {
                ImageLoader.loadImage(root.getContext(), m.getLogo(), logoImage);
            }

            // HORIZONTAL_NOLOGO shows the logo container only when logo_title is non-empty and
            // loads that image into the logo view; other news entries always show the container.
            if (m.getStyled() == Album.ShowStyled.HORIZONTAL_NOLOGO) {
                String lt = m.getLogo_title();

                if (lt != null && lt.length() != 0) {
                    ImageLoader.loadImage(root.getContext(), m.getLogo_title(), logoImage);
                    if (logoContainer != null) {
                        logoContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (logoContainer != null) {
                        logoContainer.setVisibility(View.GONE);
                    }
                }
            } else {
                if (logoContainer != null) {
                    logoContainer.setVisibility(View.VISIBLE);
                }
            }

            if (blackoutView != null) {
                blackoutView.setVisibility(View.VISIBLE);
            }

            if (title != null) {
                title.setVisibility(View.VISIBLE);
            }
        }
    }

    public Album getAlbum(int position) {
        // An empty list yields a fresh Album instead of throwing, which protects getItemViewType
        // and onBindViewHolder from index errors.
        if (albums.isEmpty()) {
            return new Album();
        }
        if (looping == true && albums.size() >= 11) {
            // Wraps the position around the list: with 12 albums, position 25 gives 25 % 12 = 1,
            // the second album.
            return albums.get(position % albums.size());
        }
        // Without looping, an out-of-range position is clamped: with 5 albums, position 7 returns
        // the last album and position -1 returns the first.
        return albums.get(androidx.core.math.MathUtils.clamp(position, 0, albums.size() - 1));
    }

    @Override
    public int getItemViewType(int position) {
        Album item = getAlbum(position);

        Album.ShowStyled tipo = item.getStyled();
        // A null style falls back to 0, the default content layout, just like any style not
        // listed.
        if (tipo != null) {
            switch (tipo) {
                case EXPANDED:
                    return 1;

                case NEWS:
                case HORIZONTAL_NOLOGO:
                    return 2;

                case STREAMING:
                    return 3;

                case TOP10:
                    return 4;

                default:
                    return 0;
            }
        }
        return 0;
    }

}
