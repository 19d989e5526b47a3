/*
 * Shows the first ticket with the first album on the host activity; either list being empty
 * throws.
 */
package com.melratec.ttv

import app.core.Ticket
import com.melratec.ttv.models.Album

class CheckContainsTicketResponseWithAlbum(private val sync: GlobalSyncronization, private val ticket: List<Ticket>, private val album: List<Album>){
    fun run(){
        (sync.uiHost as MainActivity).showTicketResponse(ticket[0], album[0])
    }
}
