package com.melratec.ttv

import app.core.ResultCallback2
import app.core.Ticket
import com.melratec.ttv.models.Album
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * AlbumListHandler: callback da consulta de álbuns disparada por [LoginResultHandler]
 * quando o primeiro ticket traz um token.
 */
class AlbumListHandler(val owner: GlobalSyncronization, val tickets: List<Ticket>) : ResultCallback2 {

    override fun onResult(success: Boolean, result: Any?) {
        if (success) {
            val albums = result as List<Album>
            if (albums.isNotEmpty()) {
                owner.scope.launch(Dispatchers.Main) {
                    CheckContainsTicketResponseWithAlbum(owner, tickets, albums).run()
                }
            }
        }
    }
}
