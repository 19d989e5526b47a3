/*
 * Shows a dialog at the bottom end of the screen that lists the player's audio and subtitle
 * tracks. When a subtitle style is supplied, a second pane edits its size, text colour, background
 * colour and edge type. The caller must set player and trackProvider, and may set subtitleStyle
 * and playerHolder, before the view is created; otherwise the dialog dismisses itself.
 * onCreateView builds the rows from trackProvider's current tracks and passes clicks to separate
 * listener objects that receive this fragment. updateSelection, updateEdgeRows and
 * applySubtitleStyle redraw state, and saveSubtitleStyle stores the four style values and pushes
 * them to the preview and the watch fragment.
 */
package app.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.melratec.ttv.R;
import com.melratec.ttv.utils.MaxHeightScrollView;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public final class TrackSelectionDialog extends DialogFragment {

   public ExoPlayer player;
   public PlayerStateListener playerHolder;
   /**
    * Supplies getCurrentTracks for the lists; player is only null-checked here.
    */
   public Player trackProvider;
   public DefaultTrackNameProvider trackNameProvider;

   /**
    * Rows in display order; the subtitle list begins with the Off row.
    */
   public final ArrayList<TrackRow> audioRows = new ArrayList<>();
   public final ArrayList<TrackRow> subtitleRows = new ArrayList<>();
   /**
    * Stays null when no audio track reports itself selected, and then no audio row is marked.
    */
   public TrackRow selectedAudioRow;
   public TrackRow selectedSubtitleRow;
   public View mainView;
   public View settingsView;
   public View settingsButton;
   public TextView settingsTitle;

   /**
    * As read by applySubtitleStyle and saveSubtitleStyle, elevation scales the text size, offsetX
    * is the text colour, offsetY the background colour and blurRadius the edge type.
    */
   public ShadowStyle subtitleStyle;
   /**
    * Set only when subtitleStyle is non-null, which lets applySubtitleStyle return early
    * otherwise.
    */
   public TextView subtitlePreview; // may be null

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      return new AppCompatDialog(requireContext(), R.style.TrackSelectionDialogThemeOverlay);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Without these fields the lists cannot be built, so the fragment dismisses itself and has
      // no view.
      if (player == null || trackProvider == null) {
         dismissAllowingStateLoss();
         return null;
      }
      // Built here because it needs the fragment's resources.
      trackNameProvider = new DefaultTrackNameProvider(getResources());

      View root = inflater.inflate(R.layout.track_selection_dialog, container, false);
      mainView = root.findViewById(R.id.track_selection_main);
      settingsView = root.findViewById(R.id.track_selection_settings);
      settingsButton = root.findViewById(R.id.track_selection_settings_button);
      settingsTitle = root.findViewById(R.id.track_selection_settings_title);

      root.findViewById(R.id.track_selection_close)
              .setOnClickListener(new DialogActionListener(this, 0));

      LinearLayout audioList = root.findViewById(R.id.track_selection_audio_list);
      LinearLayout subtitleList = root.findViewById(R.id.track_selection_subtitle_list);

      ImmutableList<Tracks.Group> tracks = trackProvider.getCurrentTracks().getGroups();
      boolean audioAdded = false;
      boolean subAdded = false;

      // The Off row starts selected and is replaced by any subtitle track that reports itself
      // selected; if several do, the last one wins.
      TrackRow offRow = createRow(inflater, subtitleList,
              getString(R.string.track_selection_subtitle_off), null, -1, true);
      offRow.rowView.setOnClickListener(new DialogActionListener(this, 2));
      subtitleRows.add(offRow);
      selectedSubtitleRow = offRow;

      for (Tracks.Group group : tracks) {
         int type = group.getType();
         // Only type 1 groups (audio list) and type 3 groups (subtitle list) are shown.
         if (type != 1 && type != 3) {
            continue;
         }
         for (int i = 0; i < group.length; i++) {
            // Tracks whose support value is not 4 are left out.
            if (group.getTrackSupport(i) != 4) {
               continue;
            }

            String label = trackNameProvider.getTrackName(group.getTrackFormat(i));
            boolean isSelected = group.isTrackSelected(i);

            if (type == 1) {
               TrackRow row = createRow(inflater, audioList, label, group.getMediaTrackGroup(), i, false);
               row.rowView.setOnClickListener(new TrackRowClickListener(this, row, 0));
               audioRows.add(row);
               if (isSelected) {
                  selectedAudioRow = row;
               }
               audioAdded = true;
            } else {
               TrackRow row = createRow(inflater, subtitleList, label, group.getMediaTrackGroup(), i, false);
               row.rowView.setOnClickListener(new TrackRowClickListener(this, row, 1));
               subtitleRows.add(row);
               if (isSelected) {
                  selectedSubtitleRow = row;
               }
               subAdded = true;
            }
         }
      }

      // Placeholder row: it cannot be focused or clicked and is not added to audioRows, so
      // updateSelection never touches it.
      if (!audioAdded) {
         String noneText = getString(R.string.track_selection_none_audio);
         View row = inflater.inflate(R.layout.track_selection_row_item, audioList, false);
         row.setFocusable(false);
         row.setClickable(false);
         View check = row.findViewById(R.id.track_row_check);
         check.setVisibility(View.INVISIBLE);
         TextView label = row.findViewById(R.id.track_row_label);
         label.setText(noneText);
         label.setAlpha(0.6f);
         audioList.addView(row);
      }

      // Runs after all rows exist, so only the chosen row shows its check mark, bold text and
      // active colour.
      updateSelection(audioRows, selectedAudioRow);
      updateSelection(subtitleRows, selectedSubtitleRow);

      // The settings button shows only when a subtitle track was listed and a style exists to
      // edit.
      settingsButton.setVisibility(subAdded && subtitleStyle != null ? View.VISIBLE : View.GONE);
      settingsButton.setOnClickListener(new DialogActionListener(this, 1));

      if (subtitleStyle != null) {
         subtitlePreview = root.findViewById(R.id.subtitle_size_preview);
         TextView sizeLabel = root.findViewById(R.id.subtitle_size_label);
         View sizeDec = root.findViewById(R.id.subtitle_size_decrease);
         View sizeInc = root.findViewById(R.id.subtitle_size_increase);

         // For example, a factor of 1.25 shows as 125%.
         sizeLabel.setText(Math.round(subtitleStyle.elevation * 100) + "%");
         sizeDec.setOnClickListener(new SubtitleSizeClickListener(this, sizeLabel, 0));
         sizeInc.setOnClickListener(new SubtitleSizeClickListener(this, sizeLabel, 1));

         LinearLayout colorRow = root.findViewById(R.id.subtitle_color_row);
         populateColorRow(colorRow, ShadowStyle.colorPalette, true);

         LinearLayout bgRow = root.findViewById(R.id.subtitle_bg_row);
         populateColorRow(bgRow, ShadowStyle.shadowColors, false);

         LinearLayout edgeRow = root.findViewById(R.id.subtitle_edge_row);
         // Removes any children from the layout before the three pills are added.
         edgeRow.removeAllViews();
         int[] edgeLabels = {
                 R.string.subtitle_edge_none,
                 R.string.subtitle_edge_shadow,
                 R.string.subtitle_edge_outline
         };
         ArrayList<TextView> edgeViews = new ArrayList<>();
         ArrayList<Integer> edgeValues = new ArrayList<>();
         // Values come from ShadowStyle.gravityOrder in label order, so it must hold at least
         // three entries. edgeViews and edgeValues stay index-aligned for updateEdgeRows and the
         // click listener.
         for (int i = 0; i < edgeLabels.length; i++) {
            final int val = ShadowStyle.gravityOrder[i];
            TextView pill = new TextView(requireContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(dp(2), dp(2), dp(8), dp(2));
            pill.setLayoutParams(lp);
            pill.setText(edgeLabels[i]);
            pill.setTextSize(13);
            pill.setPadding(dp(14), dp(8), dp(14), dp(8));
            pill.setBackgroundResource(R.drawable.track_selection_pill);
            pill.setFocusable(true);
            pill.setClickable(true);
            pill.setOnClickListener(new OptionClickListener(this, val, edgeViews, edgeValues, 1));
            edgeViews.add(pill);
            edgeValues.add(val);
            edgeRow.addView(pill);
         }

         // Highlights the current edge type and draws the preview with the loaded style.
         updateEdgeRows(edgeViews, edgeValues);
         applySubtitleStyle();
      }

      ViewUtils.prepareRoot(root);
      return root;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      Dialog dialog = getDialog();
      if (dialog != null) {
         dialog.setOnKeyListener(new KeyEventHandler(this, 3));
      }
   }

   @Override
   public final void onStart() {
      super.onStart();
      Dialog dialog = getDialog();
      if (dialog != null && dialog.getWindow() != null) {
         Window window = dialog.getWindow();
         // Width comes from ViewUtils.scaledWidth; height follows the content.
         int w = ViewUtils.scaledWidth(requireActivity(), 0.34f, 0.62f, 320f, 480f);
         int h = WindowManager.LayoutParams.WRAP_CONTENT;
         window.setLayout(w, h);
         window.setGravity(Gravity.END | Gravity.BOTTOM);

         View root = getView();
         if (root != null) {
            // Caps each list at 60% of the screen height, for example 648 px on a display 1080 px
            // tall, so long lists scroll inside the dialog.
            int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.60f);
            View audioScroll = root.findViewById(R.id.track_selection_audio_scroll);
            if (audioScroll instanceof MaxHeightScrollView) {
               ((MaxHeightScrollView) audioScroll).setMaxHeightPx(maxHeight);
            }
            View subtitleScroll = root.findViewById(R.id.track_selection_subtitle_scroll);
            if (subtitleScroll instanceof MaxHeightScrollView) {
               ((MaxHeightScrollView) subtitleScroll).setMaxHeightPx(maxHeight);
            }
            View settingsScroll = root.findViewById(R.id.track_selection_settings_scroll);
            if (settingsScroll instanceof MaxHeightScrollView) {
               ((MaxHeightScrollView) settingsScroll).setMaxHeightPx(maxHeight);
            }
         }
      }
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      super.onDismiss(dialog);
   }

   /**
    * Swaps the track lists for the settings pane; focus moves into the pane so key navigation
    * starts there.
    */
   public final void showSettings(boolean show) {
      mainView.setVisibility(show ? View.GONE : View.VISIBLE);
      settingsButton.setVisibility(show ? View.GONE : View.VISIBLE);
      settingsView.setVisibility(show ? View.VISIBLE : View.GONE);
      settingsTitle.setVisibility(show ? View.VISIBLE : View.GONE);
      if (show) {
         settingsView.requestFocus();
      }
   }

   public final void populateColorRow(LinearLayout row, int[] colors, boolean isTextColor) {
      row.removeAllViews();
      // isTextColor chooses which style colour to compare against; each swatch equal to it starts
      // selected.
      int currentColor = isTextColor ? subtitleStyle.offsetX : subtitleStyle.offsetY;
      ArrayList<View> swatches = new ArrayList<>();
      for (int color : colors) {
         boolean selected = (color == currentColor);
         int sizePx = dp(36);
         int margin = dp(7);
         View swatch = new View(requireContext());
         LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sizePx, sizePx);
         lp.setMargins(margin, margin, margin, margin);
         swatch.setLayoutParams(lp);
         swatch.setFocusable(true);
         swatch.setClickable(true);

         int typedColor = getResources().getColor(R.color.track_selection_row_active,
                 requireContext().getTheme());
         // Any colour with zero alpha is drawn as plain TRANSPARENT.
         int fillColor = (Color.alpha(color) == 0) ? Color.TRANSPARENT : color;

         // StateListDrawable uses the first state that matches, so focused comes before selected
         // and the empty default comes last; a swatch that is both focused and selected shows the
         // white ring.
         StateListDrawable bg = new StateListDrawable();

         GradientDrawable focusedShape = new GradientDrawable();
         focusedShape.setShape(GradientDrawable.OVAL);
         focusedShape.setColor(fillColor);
         focusedShape.setStroke(dp(3), Color.WHITE);
         bg.addState(new int[]{android.R.attr.state_focused}, focusedShape);

         GradientDrawable selectedShape = new GradientDrawable();
         selectedShape.setShape(GradientDrawable.OVAL);
         selectedShape.setColor(fillColor);
         selectedShape.setStroke(dp(3), typedColor);
         bg.addState(new int[]{android.R.attr.state_selected}, selectedShape);

         GradientDrawable defaultShape = new GradientDrawable();
         defaultShape.setShape(GradientDrawable.OVAL);
         defaultShape.setColor(fillColor);
         defaultShape.setStroke(dp(1), 0x80FFFFFF);
         bg.addState(new int[]{}, defaultShape);

         swatch.setBackground(bg);
         swatch.setSelected(selected);
         swatch.setOnFocusChangeListener(new FocusChangeHandler(this, 5));
         // Every listener in this row shares the swatches list, so a click can reach its sibling
         // swatches.
         swatch.setOnClickListener(new ColorSwatchClickListener(this, isTextColor, color, swatches, swatch));
         swatches.add(swatch);
         row.addView(swatch);
      }
   }

   /**
    * Rounds to the nearest pixel: at density 1.5, dp(7) is 10.5, which rounds to 11.
    */
   public final int dp(int dp) {
      return Math.round(dp * getResources().getDisplayMetrics().density);
   }

   /**
    * Adds the inflated row to container before returning; the Off row passes a null group and
    * index -1.
    */
   public static TrackRow createRow(LayoutInflater inflater,
                                    LinearLayout container,
                                    String label,
                                    TrackGroup group,
                                    int trackIndex,
                                    boolean selected) {
      View row = inflater.inflate(R.layout.track_selection_row_item, container, false);
      ImageView check = row.findViewById(R.id.track_row_check);
      TextView text = row.findViewById(R.id.track_row_label);
      text.setText(label);
      container.addView(row);
      return new TrackRow(row, check, text, group, trackIndex, selected);
   }

   public final void updateSelection(List<TrackRow> rows, TrackRow selected) {
      for (TrackRow row : rows) {
         boolean isSelected = row == selected;
         row.selectedMarkView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
         row.labelView.setTextColor(
                 getResources().getColor(
                         isSelected ? R.color.track_selection_row_active : R.color.track_selection_row_inactive,
                         requireContext().getTheme()));
         row.labelView.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
      }
   }

   public final void applySubtitleStyle() {
      if (subtitlePreview == null) {
         return;
      }
      // Base size 16 sp times the factor, so 1.25 gives 20 sp.
      subtitlePreview.setTextSize(16 * subtitleStyle.elevation);
      subtitlePreview.setTextColor(subtitleStyle.offsetX);
      subtitlePreview.setBackgroundColor(subtitleStyle.offsetY);

      // Edge type 1 draws an unshifted 3 dp black glow, 2 draws a shadow shifted 2 dp right and
      // down, and any other value removes the shadow.
      switch (subtitleStyle.blurRadius) {
         case 1:
            subtitlePreview.setShadowLayer(dp(3), 0, 0, Color.BLACK);
            break;
         case 2:
            subtitlePreview.setShadowLayer(dp(3), dp(2), dp(2), Color.BLACK);
            break;
         default:
            subtitlePreview.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
            break;
      }
   }

   public final void updateEdgeRows(ArrayList<TextView> views, ArrayList<Integer> values) {
      for (int i = 0; i < views.size(); i++) {
         // The Integer is unboxed for ==, so values are compared as numbers.
         boolean selected = values.get(i) == subtitleStyle.blurRadius;
         views.get(i).setTextColor(
                 getResources().getColor(selected ? R.color.track_selection_row_active : R.color.track_selection_row_inactive,
                         requireContext().getTheme()));
         views.get(i).setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
      }
   }

   public final void saveSubtitleStyle() {
      // Each save writes a string; colour ints are stored as signed decimals by Integer.toString.
      DatabaseHelper dbPrefs = new DatabaseHelper(requireContext(), "brt_iptv", null, 1, 1);
      dbPrefs.save("subtitle_scale", Float.toString(subtitleStyle.elevation));
      dbPrefs.save("subtitle_text_color", Integer.toString(subtitleStyle.offsetX));
      dbPrefs.save("subtitle_bg_color", Integer.toString(subtitleStyle.offsetY));
      dbPrefs.save("subtitle_edge_type", Integer.toString(subtitleStyle.blurRadius));

      // Refreshes the local preview, then the player's subtitles when a holder was supplied.
      applySubtitleStyle();
      if (playerHolder != null) {
         playerHolder.watchFragment.applySubtitleStyle();
      }
   }
}
