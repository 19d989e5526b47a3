/*
 * Holds what a threeten DateTimeFormatter needs while printing one temporal: the temporal, the
 * formatter's locale and decimal style, and an optional-section depth. The constructor applies the
 * formatter's override chronology. When that chronology differs from the temporal's own, the
 * temporal is wrapped in a ChronoTemporalAccessor that carries the converted date, the override
 * and the zone. getLongOrNull and queryValue throw DateTimeException for missing values, except
 * while optionalDepth is non-zero, when they return null.
 */
package app.core;

import java.util.Locale;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.ZoneId;
import org.threeten.bp.chrono.ChronoLocalDate;
import org.threeten.bp.chrono.Chronology;
import org.threeten.bp.chrono.IsoChronology;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DecimalStyle;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalQueries;
import org.threeten.bp.temporal.TemporalQuery;

public final class PrintContext {

    public final TemporalAccessor temporal;

    public final Locale locale;

    public final DecimalStyle decimalStyle;

    /**
     * While positive or non-zero, the lookups below return null for missing values instead of
     * throwing.
     */
    public int optionalDepth;

    public PrintContext(TemporalAccessor temporal, DateTimeFormatter formatter) {
        super();

        TemporalAccessor temporal2 = temporal;

        Chronology biridX = formatter.getChronology();

        if (biridX != null) {
            Chronology temporalChrono = (Chronology)temporal2.query(TemporalQueries.chronology());
            ZoneId zoneId = (ZoneId)temporal2.query(TemporalQueries.zoneId());
            boolean sameChrono;
            // biridX is non-null in this block, so a temporal without its own chronology never
            // counts as the same chronology.
            if (temporalChrono == null) {
                sameChrono = biridX == null;
            } else if (biridX != null) {
                sameChrono = temporalChrono.equals(biridX);
            } else {
                sameChrono = false;
            }
            ChronoLocalDate date = null;
            // an override equal to the temporal's own chronology is ignored
            if (sameChrono) {
                biridX = null;
            }
            if (biridX != null) {
                Chronology b3 = biridX != null ? biridX : temporalChrono;
                if (biridX != null) {
                    // A temporal with an epoch day is converted to a date in the override
                    // chronology.
                    if (temporal2.isSupported(ChronoField.EPOCH_DAY)) {
                        date = b3.date(temporal2);
                    } else if (biridX != IsoChronology.INSTANCE || temporalChrono != null) {
                        for (ChronoField chrono : ChronoField.values()) {
                            if (chrono.isDateBased() && temporal2.isSupported(chrono)) {
                                throw new DateTimeException("Invalid override chronology for temporal: " + biridX + " " + temporal2);
                            }
                        }
                    }
                }
                // date stays null when no epoch day was available; the wrapper still carries the
                // override chronology and the zone.
                temporal2 = new ChronoTemporalAccessor(date, temporal2, b3, zoneId);
            }
        }

        this.temporal = temporal2;

        locale = formatter.getLocale();
        decimalStyle = formatter.getDecimalStyle();
    }

    public final Long getLongOrNull(TemporalField field) {
        try {
            return temporal.getLong(field);
        } catch (DateTimeException e) {
            // Inside an optional section (depth 1 or more) an unsupported field gives null; at
            // depth 0 the exception propagates.
            if (optionalDepth > 0) {
                return null;
            }
            throw e;
        }
    }

    public final Object queryValue(TemporalQuery query) {
        TemporalAccessor values = this.temporal;

        Object obj = values.query(query);
        // A null result passes only inside an optional section; otherwise it is an error that
        // names the temporal's class.
        if (obj != null || this.optionalDepth != 0) {
            return obj;
        }

        throw new DateTimeException("Unable to extract value: " + values.getClass());
    }

    public final String toString() {
        return this.temporal.toString();
    }
}
