package app.core;

import java.util.Date;
import java.util.UUID;

/**
 * One device with its account: the authenticate reply (kept as AppConfig.currentUser) or one row
 * of the device list. ResponseParser fills the fields; a new entry reads as not authorized.
 * Kotlin callers reach some fields under other names through the getters below.
 */
public final class DeviceEntry {
    /** "result" of the authenticate reply. */
    public boolean authorized;
    /** "message": the text shown when the reply is not authorized. */
    public String errorMessage;
    /** "blocked_flag", for example "screen_limit". */
    public String errorCode;
    public String messageDetails;
    /** "id_device". */
    public UUID uuid;
    public UUID userId;
    public String androidId;
    public String macWifi;
    /** "device": brand and model. */
    public String deviceName;
    public String parentalPassword;
    public boolean adultContent;
    /** "expired_reason". */
    public String expiredMessage;
    /** "created_in". */
    public Date createdAt;
    /** "expired_in"; null when the account has no plan yet. */
    public Date expiresAt;
    public Date loggedIn;
    /** "shortcut": the account login shown on the profile and expiry screens. */
    public String login;
    public String email;
    public String password;
    /** "is_subscription". */
    public boolean subscribed;
    /** "image_splash". */
    public String splashImage;
    /** "mnemonic": the plan kind, "trial" for a trial plan. */
    public String subscriptionType;
    /** "current_millis": the server clock in epoch milliseconds, and the same instant as a Date. */
    public long serverClock;
    public Date serverTime;
    public int points;
    public boolean isLifetime;
    /** Device list only: what the device is watching now. */
    public String watched;
    public Object verificationInfo;

    public final UUID getId() {
        return this.uuid;
    }

    public final UUID getDeviceId() {
        return this.uuid;
    }

    public final UUID getSerial() {
        return this.uuid;
    }

    public final String getName() {
        return this.deviceName;
    }

    public final Date getCreatedIn() {
        return this.createdAt;
    }

    public final String watching() {
        return this.watched;
    }

    public final boolean getAdult_content() {
        return this.adultContent;
    }

    public final void setAdult_content(boolean adultContent) {
        this.adultContent = adultContent;
    }

    public final String getPin() {
        return this.parentalPassword;
    }

    public final void setPin(String pin) {
        this.parentalPassword = pin;
    }

    /** The server's "now" of the reply; the plan runs from here to getEndDate(). */
    public final Date getStartDate() {
        return this.serverTime;
    }

    public final Date getEndDate() {
        return this.expiresAt;
    }

    /** Sent as "wifi_routers"; nothing in the reply fills it. */
    public final Object getVerificationInfo() {
        return this.verificationInfo;
    }
}
