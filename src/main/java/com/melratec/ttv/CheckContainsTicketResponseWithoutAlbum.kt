/*
 * Shows the first ticket with no album on the host activity; an empty list throws.
 */
package com.melratec.ttv

import app.core.Ticket

class CheckContainsTicketResponseWithoutAlbum(private val sync: GlobalSyncronization, private val ticket: List<Ticket>){
    fun run() {
        (sync.uiHost as MainActivity).showTicketResponse(ticket[0], null)
    }
}
