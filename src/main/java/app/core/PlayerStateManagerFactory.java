/*
 * Keeps a process-wide cache of PlaybackController objects keyed by string. getOrCreate hands back
 * a cached controller while its isValid reports true; otherwise it releases that controller and
 * tries to build a new one on the given container. Creation needs a non-null container that is
 * attached or has a parent, and the new controller must still be valid after initialize. Each
 * failing path returns null and caches nothing. shareFromEpgFragment also stores the controller
 * cached under one fixed key under a second key, so both keys refer to one object.
 */
package app.core;

import android.content.Context;
import android.widget.RelativeLayout;

import java.util.LinkedHashMap;

/**
 * Factory para gerenciar múltiplas instâncias de PlayerStateManager
 * Diferentes Fragments podem ter suas próprias instâncias singleton do player
 */
public abstract class PlayerStateManagerFactory {
    
    // Map de instâncias por chave (ex: "epg_fragment_main", "live_channel_player")
    public static final LinkedHashMap<String, PlaybackController> instances = new LinkedHashMap<>();
    
    /**
     * Obtém ou cria uma instância singleton do PlayerStateManager.
     */
    public static PlaybackController getOrCreate(Context context, RelativeLayout playerContainer, String playerKey) {
        Logger.logInfo("PlayerStateManagerFactory: Verificando instância singleton para key: ".concat(playerKey));

        // A cached controller that is no longer valid is released and dropped before a new one is
        // tried, so a failed creation leaves the key unmapped rather than pointing at a released
        // controller.
        PlaybackController existingInstance = instances.get(playerKey);
        if (existingInstance != null) {
            if (existingInstance.isValid()) {
                Logger.logInfo("PlayerStateManagerFactory: ✅ Reutilizando instância singleton existente - key: ".concat(playerKey));
                return existingInstance;
            } else {
                Logger.logInfo("PlayerStateManagerFactory: Instância cached inválida - removendo do cache - key: ".concat(playerKey));
                existingInstance.release();
                instances.remove(playerKey);
            }
        }

        PlaybackController newInstance = null;
        if (playerContainer == null) {
            String errorMsg = "[ERROR] " + "PlayerStateManagerFactory: Container é null - não é possível criar PlayerStateManager";
            // Failure messages are sent through LogTask only when AppConfig.isConnected is true;
            // otherwise these failures leave no log.
            if (AppConfig.isConnected) {
                new LogTask(errorMsg, 0).execute(new String[0]);
            }
        } else {
            boolean containerIsValid;
            try {
                boolean attached = playerContainer.getWindowToken() != null || playerContainer.isAttachedToWindow();
                boolean hasParent = playerContainer.getParent() != null;
                // Either condition is enough: a container with a parent that is not yet attached
                // still counts as valid.
                containerIsValid = attached || hasParent;
                Logger.logInfo("PlayerStateManagerFactory: Validação container - attached: " + attached +
                              ", hasParent: " + hasParent + ", valid: " + containerIsValid);
            } catch (Exception e) {
                String errorMsg = MessageFormatter.build("PlayerStateManagerFactory: Erro ao validar container - ", e.getMessage(), "text", "[ERROR] ");
                if (AppConfig.isConnected) {
                    new LogTask(errorMsg, 0).execute(new String[0]);
                }
                containerIsValid = false;
            }

            if (!containerIsValid) {
                String errorMsg = "[ERROR] " + "PlayerStateManagerFactory: Container inválido - não é possível criar PlayerStateManager";
                if (AppConfig.isConnected) {
                    new LogTask(errorMsg, 0).execute(new String[0]);
                }
            } else {
                Logger.logInfo("PlayerStateManagerFactory: Criando PlayerStateManager com container válido");
                PlaybackController tempInstance = new PlaybackController(context);
                tempInstance.initialize(playerContainer);

                // isValid is checked again after initialize. A controller that failed is released
                // here, since it is neither cached nor returned.
                if (tempInstance.isValid()) {
                    newInstance = tempInstance;
                    Logger.logInfo("PlayerStateManagerFactory: ✅ PlayerStateManager criado e inicializado com sucesso");
                } else {
                    Logger.logError("PlayerStateManagerFactory: ❌ Falha na inicialização do PlayerStateManager");
                    tempInstance.release();
                }
            }
        }

        if (newInstance != null) {
            instances.put(playerKey, newInstance);
            Logger.logInfo("PlayerStateManagerFactory: ✅ Nova instância singleton criada e cached - key: ".concat(playerKey));
        }

        return newInstance;
    }
    
    /**
     * Compartilha a instância de 'epg_fragment_main' com a chave 'live_channel_player'
     * 
     * @return PlayerStateManager compartilhado ou null
     */
    public static PlaybackController shareFromEpgFragment() {
        PlaybackController sourceInstance = instances.get("epg_fragment_main");
        if (sourceInstance != null && sourceInstance.isValid()) {
            // The same object is cached under both keys. If a later getOrCreate finds it invalid
            // under one key, it is released and removed only there; the other key keeps its entry
            // until its own lookup.
            instances.put("live_channel_player", sourceInstance);
            Logger.logInfo("PlayerStateManagerFactory: ✅ Instância compartilhada de 'epg_fragment_main' para 'live_channel_player'");
            return sourceInstance;
        } else {
            String warnMsg = "[WARNING] " + "PlayerStateManagerFactory: Não foi possível compartilhar - instância fonte inválida";
            if (AppConfig.isConnected) {
                new LogTask(warnMsg, 0).execute(new String[0]);
            }
            return null;
        }
    }
}
