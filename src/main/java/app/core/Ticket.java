package app.core;

/**
 * A support ticket from user/check_ticket: ticket is "id_user_ticket", message the user's "text",
 * and the operator's reply with the media it points to, if any.
 */
public final class Ticket {
    public String ticket;
    public String message;
    public String reply_message;
    public String reply_id_media;

    /** The id sent back by user/read_ticket. */
    public final String getTicketData() {
        return this.ticket;
    }

    /** The media the reply points to, fetched by medias/get/id. */
    public final String getToken() {
        return this.reply_id_media;
    }
}
