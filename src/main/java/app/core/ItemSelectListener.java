package app.core;

import com.melratec.ttv.R;
import com.melratec.ttv.fragments.SportsFragment;
import com.melratec.ttv.models.SportsCompetition;
import com.melratec.ttv.models.SportsEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What the sports screen does with a chosen item. Kind 0, a competition: the same one again clears
 * the choice, another narrows the events to it (CompetitionAdapter.select toggles its highlight
 * the same way). Kind 1, an event: asks whether to open its channel; "CONFIRM" goes to
 * ActionCallback, which opens the TV tab on that channel.
 */
public final class ItemSelectListener implements Function1<Object, Unit> {
    public final SportsFragment fragment;
    public final int kind;

    public ItemSelectListener(SportsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object item) {
        switch (kind) {
            case 0:
                SportsCompetition competition = (SportsCompetition) item;
                String id = competition.getId();
                fragment.selectedCompetitionId = id != null && id.equals(fragment.selectedCompetitionId) ? null : id;
                fragment.applyFilters();
                break;
            default:
                SportsEvent event = (SportsEvent) item;
                String channel = event.getChannelName().length() > 0 ? event.getChannelName() : event.getChannel();
                new DialogManager(fragment.requireContext()).showConfirm(
                        R.drawable.ic_sports,
                        fragment.getString(R.string.sports_open_channel_confirm, channel),
                        fragment.getString(R.string.sports_open_channel_yes),
                        fragment.getString(R.string.sports_open_channel_no),
                        new ActionCallback(fragment, 7, event.getChannel(), event));
                break;
        }
        return Unit.INSTANCE;
    }
}
