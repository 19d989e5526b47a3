package app.core;

import org.threeten.bp.temporal.TemporalQuery;

import org.threeten.bp.temporal.TemporalField;

import org.threeten.bp.temporal.TemporalAccessor;

import org.threeten.bp.jdk8.DefaultInterfaceTemporalAccessor;

import org.threeten.bp.ZoneId;
import org.threeten.bp.chrono.ChronoLocalDate;
import org.threeten.bp.chrono.Chronology;
import org.threeten.bp.temporal.ValueRange;
import org.threeten.bp.temporal.TemporalQueries;

// Answers date-based fields from the chronology date when one is set, everything else from the wrapped temporal.
public final class ChronoTemporalAccessor extends DefaultInterfaceTemporalAccessor {
    
    public final ChronoLocalDate chronology;
    public final TemporalAccessor temporal;
    public final Chronology date;
    public final ZoneId zone;
    
    /**
     * chronology may be null; then every field comes from point, so point must be non-null.
     */
    public ChronoTemporalAccessor(ChronoLocalDate chronology, TemporalAccessor point, Chronology dt, ZoneId zoneId) {
        super();
        this.chronology = chronology;
        this.temporal = point;
        this.date = dt;
        this.zone = zoneId;
    }

    @Override
    public boolean isSupported(TemporalField field) {
        // Only date-based fields go to the chronology, and only when one is set; time fields
        // always use the wrapped temporal.
        if(this.chronology != null && field.isDateBased()) {
            return this.chronology.isSupported(field);
        }
        return this.temporal.isSupported(field);
    }

    @Override
    public ValueRange range(TemporalField field) {
        if(this.chronology != null && field.isDateBased()) {
            return this.chronology.range(field);
        }
        return this.temporal.range(field);
    }

    @Override
    public long getLong(TemporalField field) {
        if(this.chronology != null && field.isDateBased()) {
            return this.chronology.getLong(field);
        }
        return this.temporal.getLong(field);
    }

    @Override
    public Object query(TemporalQuery query) {
        // Date and zone queries return the stored values without consulting the temporal.
        if(query == TemporalQueries.chronology()) {
            return this.date;
        }
        else if(query == TemporalQueries.zoneId()) {
            return this.zone;
        }
        else if(query == TemporalQueries.precision()) {
            return this.temporal.query(query);
        }
        // Other queries compute from this accessor, so their field reads take the routing above.
        return query.queryFrom(this);
    }
}
