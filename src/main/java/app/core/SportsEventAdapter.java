/*
 * Binds a list of sports events to rows inflated from one layout, and the view type tells each
 * holder whether its event is featured. RecyclerView reuses holders across events, so each bind
 * resets every view it may have changed before: background banner, special-event versus team
 * layout, logo and score sizes, start time text, channel display, status badge and its animation,
 * venue, and the click and key listeners that carry the bound event. Times are formatted in the
 * app's configured GMT offset, using three formats owned by the adapter and reached from each
 * holder through holder.adapter.
 */
package app.core;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melratec.ttv.R;
import com.melratec.ttv.models.SportsEvent;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Adapter para exibir eventos esportivos na tela
 */
public final class SportsEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor accepts only an EmptyList, so the adapter starts with no rows. This public
     * field must be reassigned, and the adapter notified, before any events show.
     */
    public List events;
    public final Function1 listener;
    public final SimpleDateFormat timeFormat;
    public final SimpleDateFormat dateFormat;
    public final SimpleDateFormat dateTimeFormat;

    public SportsEventAdapter(@NonNull EmptyList events,
                              @Nullable Function1 listener) {
        this.events = events;
        this.listener = listener;

        // Fuso horário do app
        TimeZone appTimeZone = TimeZone.getTimeZone("GMT" + AppConfig.timezoneOffset);

        // SimpleDateFormat is not thread-safe, so these shared formats are only safe to use from
        // the thread that binds rows.
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        timeFormat.setTimeZone(appTimeZone);

        dateTimeFormat = new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault());
        dateTimeFormat.setTimeZone(appTimeZone);

        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        dateFormat.setTimeZone(appTimeZone);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        SportsEvent event = (SportsEvent) events.get(position);
        // Featured events get view type 1, which onCreateViewHolder turns into the holder's
        // featured flag, so holder.featured always matches isFeatured() for the bound position.
        return event.isFeatured() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SportsEventViewHolder holder = (SportsEventViewHolder) viewHolder;
        SportsEvent event = (SportsEvent) events.get(position);
        SportsEventAdapter adapter = holder.adapter;

        // Show special banner if it's a special event, show team logos if it's a regular match
        // Banner de fundo (apenas para eventos em destaque)
        if (holder.featured && event.getBackgroundBanner() != null && !event.getBackgroundBanner().isEmpty()) {
            ImageLoader.load(holder.itemView.getContext(), event.getBackgroundBanner(), holder.backgroundImage);
            holder.backgroundImage.setVisibility(View.VISIBLE);
            holder.backgroundOverlay.setVisibility(View.VISIBLE);
        } else {
            // Hiding and clearing the image is needed because a reused holder may still show the
            // previous event's banner.
            holder.backgroundImage.setVisibility(View.GONE);
            holder.backgroundOverlay.setVisibility(View.GONE);
            holder.backgroundImage.setImageDrawable(null);
        }

        if (event.isSpecialEvent()) {
            // ===== SPECIAL EVENT =====
            // Hide team logos and show special container
            holder.homeTeamLogo.setVisibility(View.GONE);
            // A special event hides both scores, even when it is live.
            holder.homeTeamName.setVisibility(View.GONE);
            holder.awayTeamLogo.setVisibility(View.GONE);
            holder.awayTeamName.setVisibility(View.GONE);
            holder.separator.setVisibility(View.GONE);
            holder.homeScore.setVisibility(View.GONE);
            holder.awayScore.setVisibility(View.GONE);
            holder.specialContainer.setVisibility(View.VISIBLE);
            holder.specialName.setText(event.getEventName());

            // Special banner image - optional
            if (event.getEventBanner().length() > 0) {
                ImageLoader.load(holder.itemView.getContext(), event.getEventBanner(), holder.specialBanner);
            } else {
                // An empty banner URL falls back to the bundled background, replacing whatever the
                // reused view showed before.
                holder.specialBanner.setImageResource(R.drawable.sports_event_background);
            }

        } else {
            // ===== REGULAR MATCH (team vs team) =====
            // Show team logos and hide special container
            holder.specialContainer.setVisibility(View.GONE);
            holder.homeTeamLogo.setVisibility(View.VISIBLE);
            holder.homeTeamName.setVisibility(View.VISIBLE);
            holder.awayTeamLogo.setVisibility(View.VISIBLE);
            holder.awayTeamName.setVisibility(View.VISIBLE);
            holder.separator.setVisibility(View.VISIBLE);

            // Ajustar tamanho das logos e placar para eventos em destaque
            Resources res = holder.itemView.getContext().getResources();
            int baseLogoSize = res.getDimensionPixelSize(R.dimen.icon_normal);
            
            // Aumentar logos em 80% se for evento em destaque
            int logoSize = event.isFeatured() ? (int)(baseLogoSize * 1.8f) : baseLogoSize;
            
            // Sizes are set on every bind, not only for featured rows, so a holder reused after a
            // featured event shrinks back. Example: a base of 48 px gives (int)(48 × 1.8) = 86 px,
            // because the cast drops the .4.
            holder.homeTeamLogo.getLayoutParams().width = logoSize;
            holder.homeTeamLogo.getLayoutParams().height = logoSize;
            // requestLayout is needed because editing LayoutParams fields in place does not
            // schedule a new layout.
            holder.homeTeamLogo.requestLayout();
            
            holder.awayTeamLogo.getLayoutParams().width = logoSize;
            holder.awayTeamLogo.getLayoutParams().height = logoSize;
            holder.awayTeamLogo.requestLayout();

            holder.homeTeamName.setText(event.getHomeTeam());
            holder.awayTeamName.setText(event.getAwayTeam());

            // Load team logos
            if (event.getHomeTeamLogo().length() > 0) {
                ImageLoader.load(holder.itemView.getContext(), event.getHomeTeamLogo(), holder.homeTeamLogo);
            } else {
                // An empty logo URL shows the launcher foreground drawable instead.
                holder.homeTeamLogo.setImageResource(R.drawable.ic_launcher_foreground);
            }

            if (event.getAwayTeamLogo().length() > 0) {
                ImageLoader.load(holder.itemView.getContext(), event.getAwayTeamLogo(), holder.awayTeamLogo);
            } else {
                holder.awayTeamLogo.setImageResource(R.drawable.ic_launcher_foreground);
            }

            // Bind live score (if live)
            if (event.isLive() && event.getHomeScore() != null && event.getAwayScore() != null) {
                // A score shows only when the event is live and both scores are present; otherwise
                // both score views are hidden together.
                holder.homeScore.setVisibility(View.VISIBLE);
                holder.awayScore.setVisibility(View.VISIBLE);
                holder.homeScore.setText(String.valueOf(event.getHomeScore()));
                holder.awayScore.setText(String.valueOf(event.getAwayScore()));
                
                // Aumentar placar em 80% se for evento em destaque
                if (event.isFeatured()) {
                    // The text size is set in both branches so a reused holder does not keep a
                    // featured row's enlarged score. getDimension returns pixels, which is why
                    // COMPLEX_UNIT_PX is used.
                    float baseTextSize = res.getDimension(R.dimen.label_large);
                    float scoreSize = baseTextSize * 1.8f;
                    holder.homeScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, scoreSize);
                    holder.awayScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, scoreSize);
                } else {
                    float baseTextSize = res.getDimension(R.dimen.label_large);
                    holder.homeScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
                    holder.awayScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
                }
            } else {
                holder.homeScore.setVisibility(View.GONE);
                holder.awayScore.setVisibility(View.GONE);
            }
        }

        // Bind time or date
        if (event.getStartTime() != null) {
            // The event's day and today are compared as dd/MM/yyyy strings in the app zone. An
            // event at 23:30 today shows only the time, while one at 00:10 tomorrow also shows day
            // and month.
            String todayDate = adapter.dateFormat.format(event.getStartTime());
            String currentDate = adapter.dateFormat.format(new Date());
            if (todayDate.equals(currentDate)) {
                holder.eventTime.setText(adapter.timeFormat.format(event.getStartTime()));
            } else {
                holder.eventTime.setText(adapter.dateTimeFormat.format(event.getStartTime()));
            }
        } else {
            // A missing start time shows a fixed placeholder instead of a time.
            holder.eventTime.setText("--:--");
        }

        // Channel logo
        if (event.getChannelLogo().length() > 0) {
            // Hide text, show logo
            holder.channelDisplayName.setVisibility(View.GONE);
            holder.channelDisplayLogo.setVisibility(View.VISIBLE);
            ImageLoader.load(holder.itemView.getContext(), event.getChannelLogo(), holder.channelDisplayLogo);
        } else {
            // Check if the competition matches one of the known keywords
            String competition = event.getCompetition();
            // With no channel logo, a keyword match on the competition name decides between a
            // fixed competition image and the channel name. For example, "Copa do Brasil - Final"
            // lowers to "copa do brasil - final", which contains "copa do brasil".
            boolean isBrazilianChampionship = false;

            // Known competition keywords
            List<String> brazilianKeywords = Arrays.asList(new String[]{
                "brasileirão", "brasileirao", "copa do brasil", "libertadores", 
                "sulamericana", "sul-americana", "champions", "uefa", 
                "premier league", "la liga", "serie a", "série a", 
                "bundesliga", "ligue 1", "eredivisie", "liga portuguesa",
                "campeonato"
            });
            
            // Locale.ROOT keeps the lowering independent of the device language, so "SÉRIE A"
            // becomes "série a" and matches its keyword; the contains call then matches
            // case-sensitively.
            String competitionLower = competition.toLowerCase(Locale.ROOT);
            for (String keyword : brazilianKeywords) {
                if (StringsKt.contains(competitionLower, keyword, false)) {
                    isBrazilianChampionship = true;
                    break;
                }
            }
            
            if (isBrazilianChampionship) {
                // Show the competition image
                holder.channelDisplayName.setVisibility(View.GONE);
                holder.channelDisplayLogo.setVisibility(View.VISIBLE);
                // The same fixed remote image is shown for every matching competition.
                ImageLoader.load(holder.itemView.getContext(), "https://i.imagem.app/69325135b81ba401126508.webp", holder.channelDisplayLogo);
            } else {
                // Show text only if there is no logo
                holder.channelDisplayLogo.setVisibility(View.GONE);
                // With no logo and no keyword match, the channel name shows if non-empty;
                // otherwise both channel display views are hidden.
                if (event.getChannel().length() > 0) {
                    holder.channelDisplayName.setText(event.getChannel());
                    holder.channelDisplayName.setVisibility(View.VISIBLE);
                } else {
                    holder.channelDisplayName.setVisibility(View.GONE);
                }
            }
        }

        // Competição separada
        holder.competitionName.setText(event.getCompetitionShort());

        // Bind status indicator
        SportsEvent.EventStatus status = event.getStatus();
        // A null status, or any value not listed below, throws NoWhenBranchMatchedException.
        if (status == null) {
            throw new NoWhenBranchMatchedException();
        }
        switch (status) {
            case LIVE:
                holder.statusIndicator.setText(holder.itemView.getContext().getString(R.string.sports_badge_live));
                holder.statusIndicator.setBackgroundResource(R.drawable.sports_badge_live_vibrant);
                holder.statusIndicator.setVisibility(View.VISIBLE);
                
                // Aplicar animação sutil ao badge LIVE
                Animation pulseAnim = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.pulse_live_badge);
                // The pulse restarts on every bind of a live row, and the other branches clear it
                // so a reused view stops pulsing.
                holder.statusIndicator.startAnimation(pulseAnim);
                break;
            case FUTURE:
                holder.statusIndicator.setText(holder.itemView.getContext().getString(R.string.sports_badge_reminder));
                holder.statusIndicator.setBackgroundResource(R.drawable.sports_badge_reminder);
                holder.statusIndicator.setVisibility(View.VISIBLE);
                
                // Limpar animações de outros estados
                holder.statusIndicator.clearAnimation();
                break;
            case PAST:
                // Não mostrar badge para eventos finalizados
                holder.statusIndicator.setVisibility(View.GONE);
                
                // Limpar animações
                holder.statusIndicator.clearAnimation();
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Bind channel info
        holder.channelName.setText(event.getChannel());

        // Channel logo
        if (event.getChannelLogo().length() > 0) {
            // The same channel logo URL feeds both channelDisplayLogo above and this channelLogo
            // view.
            ImageLoader.load(holder.itemView.getContext(), event.getChannelLogo(), holder.channelLogo);
            holder.channelLogo.setVisibility(View.VISIBLE);
        } else {
            holder.channelLogo.setVisibility(View.GONE);
        }

        // Stadium
        if (event.getVenue().length() > 0) {
            // An empty venue hides the view, so a reused holder does not show another event's
            // venue.
            holder.venue.setText(event.getVenue());
            holder.venue.setVisibility(View.VISIBLE);
        } else {
            holder.venue.setVisibility(View.GONE);
        }

        // Click listener e key listener
        holder.itemView.setOnClickListener(new ActionClickListener(adapter, 14, event));
        holder.itemView.setOnKeyListener(new KeyNavigationListener(adapter, 2, event));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent applies the row's layout params, while false leaves attaching the row
        // to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sports_event, parent, false);
        // View type 1 marks the new holder as featured.
        return new SportsEventViewHolder(this, view, viewType == 1);
    }
}
