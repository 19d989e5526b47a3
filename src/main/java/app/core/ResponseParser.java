package app.core;

import com.melratec.ttv.Utils;
import com.melratec.ttv.models.Album;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ResponseParser {
    public static byte[] parseByteArray2(String str) {
        try {
            // Brackets are stripped and the rest is split on commas, so "[1, -2, 3]" becomes {1,
            // -2, 3}. Each element must fit a signed byte (-128 to 127): a value such as 200 makes
            // the whole result an empty array.
            String[] split = str.replace("[", "").replace("]", "").split(",");
            byte[] bytes = new byte[split.length];
            for (int i = 0; i < split.length; i++) {
                bytes[i] = Byte.parseByte(split[i].trim());
            }
            return bytes;
        } catch (Exception e) {
            // Any bad element, including empty input (split gives one empty token), yields byte[0]
            // rather than a partial array.
            Logger.logInfo("parseByteArray(FAIL) ---> " + e.getMessage());
            return new byte[0];
        }
    }

    /**
     * Converte uma string JSON em um objeto AppConfig.
     * Usa cache para otimizar parsing repetitivo de dados idênticos.
     * 
     * @param str String JSON contendo variáveis da aplicação
     * @return Objeto Config preenchido ou null em caso de erro
     */
    public static Config toAppVariables(String str) {
        // Parsed configs are cached under a key built from the raw input, so identical payloads
        // within the cache lifetime skip parsing. Failures are not cached, and they return null
        // rather than an empty Config.
        try {
            // Gera chave de cache baseada nos dados de entrada
            String cacheKey = Cache.buildKey(str);
            
            // Tenta obter do cache primeiro
            Config cachedResult = (Config) Cache.get(Config.class, cacheKey);
            if (cachedResult != null) {
                Logger.logInfo("JsonController.toAppVariables: Resultado obtido do cache");
                return cachedResult;
            }
            
            // Parse do JSON se não estiver no cache
            Config config = new Config();
            JSONArray array = new JSONArray(str);
            // Only the first element of the array is read, and an empty array throws and returns
            // null.
            JSONObject json = (JSONObject) array.getJSONObject(0);
            
            config.preVodUrl = AppUtils.getJsonString(json, "reseller_video_prevod", "");
            config.welcomeVideoUrl = AppUtils.getJsonString(json, "reseller_video_pretv", "");
            config.resellerIcon = AppUtils.getJsonString(json, "reseller_icon", "");
            config.appLogo = AppUtils.getJsonString(json, "reseller_logo", "");
            config.resellerLogoExclusive = AppUtils.getJsonString(json, "reseller_logo_exclusive", "");
            config.resellerLogoAdult = AppUtils.getJsonString(json, "reseller_logo_adult", "");
            config.contact = AppUtils.getJsonString(json, "reseller_contact", "");
            config.isReseller = AppUtils.getJsonBoolean(json, "is_reseller", false);
            config.appKey = AppUtils.getJsonString(json, "apk_key", "");
            config.epgModeName = AppUtils.getJsonString(json, "reseller_epg_mode", "");
            config.showStartupSplash = AppUtils.getJsonBoolean(json, "reseller_splash_enabled", true);
            config.qrcode = AppUtils.getJsonString(json, "qrcode", "");
            config.adsBanner = AppUtils.getJsonString(json, "ads_banner", "");
            config.backgroundUrl = AppUtils.getJsonString(json, "bg_recarga", "");
            
            config.latestVersion = AppUtils.getJsonInt("last_version_code", json);
            config.updateAvailable = AppUtils.getJsonBoolean(json, "force_update", false);
            config.apk_url = AppUtils.getJsonString(json, "apk_url", "");
            config.defaultChannel = AppUtils.getJsonString(json, "default_channel", "");
            
            // Armazena no cache
            Cache.put(cacheKey, config, 30L);
            Logger.logInfo("JsonController.toAppVariables: Resultado armazenado no cache");
            
            return config;
        } catch (Exception e) {
            Logger.logWarning("JsonController.toAppVariables: " + e.getMessage());
            return null;
        }
    }

    /**
     * Converte uma string JSON em uma lista de IssueOption (premiações).
     * 
     * @param str String JSON contendo premiações (criptografada)
     * @return ArrayList de IssueOption ou lista vazia em caso de erro
     */
    public static ArrayList toAwards(String str) {
        ArrayList arrayList = new ArrayList();
        
        try {
            // Decriptografa o conteúdo
            String decryptResponse = Decryptor.decrypt(str, true);
            JSONArray entries = new JSONArray(decryptResponse);

            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);

                String idSolution = AppUtils.getJsonString(entry, "id_avaiable_award", "");
                String title = AppUtils.getJsonString(entry, "title", "");
                String description = AppUtils.getJsonString(entry, "description", "");
                Integer points = AppUtils.getJsonInt("points", entry);

                // Points keep the Integer type returned by getJsonInt. A failure in any entry
                // discards the whole list.
                arrayList.add(new IssueOption(idSolution, title, description, points));
            }
            
            return arrayList;
            
        } catch (Exception ex) {
            Logger.logError("JsonController.toAwards: " + ex.getMessage());
            return new ArrayList();
        }
    }

    public static String toCloud2(String str) {
        try {
            // Key "a" is required: get throws when it is absent, and the method then returns an
            // empty string.
            String value = new JSONObject(str).get("a").toString();
            PlayerFactory.getInstance();
            return PlayerFactory.resolveCloudUrl(value);
        } catch (Exception e) {
            Logger.logInfo("toCloud(FAIL) ---> " + e.getMessage());
            return "";
        }
    }

    /**
     * Converte uma string JSON em uma entidade DeviceEntry.
     * Processa dados do dispositivo, incluindo configurações de reseller e timestamps.
     * 
     * @param str String JSON contendo dados do dispositivo
     * @return DeviceEntry preenchida ou entidade vazia em caso de erro
     */
    public static DeviceEntry toDevice(String str) {
        DeviceEntry device = new DeviceEntry();
        
        try {
            // Decriptografa o conteúdo
            String decrypted = Decryptor.decrypt(str, true);
            JSONObject json = new JSONObject(decrypted);

            // Campos básicos
            device.authorized = AppUtils.getJsonBoolean(json, "result", false);
            device.errorMessage = AppUtils.getJsonString(json, "message", "");
            device.errorCode = AppUtils.getJsonString(json, "blocked_flag", "");
            device.messageDetails = AppUtils.getJsonString(json, "message_details", "");

            // IDs
            device.uuid = UUID.fromString(AppUtils.getJsonString(json, "id_device", ""));
            // UUID.fromString throws on a missing or empty id, so a device without both ids goes
            // straight to the catch. This happens before any global AppConfig value is written.
            device.userId = UUID.fromString(AppUtils.getJsonString(json, "id_user", ""));

            // Informações do dispositivo
            device.androidId = AppUtils.getJsonString(json, "android_id", "");
            device.macWifi = AppUtils.getJsonString(json, "mac_wifi", "");
            device.deviceName = AppUtils.getJsonString(json, "device", "");
            AppUtils.getJsonString(json, "ip_address", "");

            // Configurações
            device.parentalPassword = AppUtils.getJsonString(json, "parental_password", "");
            device.adultContent = AppUtils.getJsonBoolean(json, "adult_content", false);
            device.expiredMessage = AppUtils.getJsonString(json, "expired_reason", "");

            // Timestamps (strings)
            String createdInStr = AppUtils.getJsonString(json, "created_in", "");
            String expiredInStr = AppUtils.getJsonString(json, "expired_in", "");
            String loggedInStr = AppUtils.getJsonString(json, "logged_in", "");

            // Token da aplicação
            if (json.has("app_token")) {
                // This writes to global state before the dates and optional fields below are
                // parsed. If a later step throws, the token stays set even though the caller gets
                // an empty DeviceEntry.
                AppConfig.appToken = AppUtils.getJsonString(json, "app_token", "");
            }

            // Parse de datas
            Date createdIn = AppUtils.parseDate(createdInStr);
            Date expiredIn = AppUtils.parseDate(expiredInStr);
            Date loggedIn = AppUtils.parseDate(loggedInStr);

            device.createdAt = createdIn;
            device.expiresAt = expiredIn;
            device.loggedIn = loggedIn;

            // Campos opcionais
            device.login = AppUtils.getJsonString(json, "shortcut", "");
            device.email = AppUtils.getJsonString(json, "email", "");
            device.password = AppUtils.getJsonString(json, "password", "");
            device.subscribed = AppUtils.getJsonBoolean(json, "is_subscription", false);

            // Configuração global do reseller (não por dispositivo)
            String rawResellerContact = AppUtils.getJsonString(json, "reseller_contact", "");
            // The reseller contact and QR code are applied globally only when a non-empty contact
            // arrives. An empty value keeps whatever AppConfig.playerState already holds.
            if (rawResellerContact != null && !rawResellerContact.isEmpty()) {
                AppConfig.playerState.contact = rawResellerContact;
                AppConfig.playerState.qrcode = AppUtils.getJsonString(json, "reseller_qrcode", "");
            }

            device.splashImage = AppUtils.getJsonString(json, "image_splash", "");
            device.subscriptionType = AppUtils.getJsonString(json, "mnemonic", "");
            device.serverClock = AppUtils.getJsonLong("current_millis", json);
            device.serverTime = new Date(device.serverClock);

            // Pontos
            if (json.has("points")) {
                // Points are set only when the key exists, so a missing key keeps the DeviceEntry
                // default instead of zero.
                device.points = AppUtils.getJsonInt("points", json);
            }
            
            return device;
            
        } catch (Exception ex) {
            // A fresh DeviceEntry is returned on failure, not the partly filled one, so callers
            // see result == false.
            Logger.logError("JsonController.toDevice: " + ex.getMessage());
            return new DeviceEntry();
        }
    }

    /**
     * Converte uma string JSON em uma lista de DeviceEntry.
     * Processa dados de múltiplos dispositivos.
     * 
     * @param str String JSON contendo lista de dispositivos (criptografada)
     * @return ArrayList de DeviceEntry ou lista vazia em caso de erro
     */
    public static ArrayList toDevices(String str) {
        ArrayList devices = new ArrayList();
        
        try {
            // Decriptografa o conteúdo
            String decrypted = Decryptor.decrypt(str, true);
            JSONArray array = new JSONArray(decrypted);

            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);

                // Both UUID fields are required, so one entry with a missing or invalid id makes
                // the method return an empty list instead of a partial one.
                DeviceEntry device = new DeviceEntry();

                // IDs
                device.uuid = UUID.fromString(AppUtils.getJsonString(json, "id_device", ""));
                device.userId = UUID.fromString(AppUtils.getJsonString(json, "id_user", ""));

                // Informações do dispositivo
                device.deviceName = AppUtils.getJsonString(json, "device", "");
                device.macWifi = AppUtils.getJsonString(json, "mac_wifi", "");
                device.watched = AppUtils.getJsonString(json, "watched", "");
                device.createdAt = AppUtils.parseDate(AppUtils.getJsonString(json, "created_in", ""));
                
                devices.add(device);
            }
            
        } catch (Exception ex) {
            Logger.logWarning("JsonController.toDevices: " + ex.getMessage());
            return new ArrayList();
        }
        
        return devices;
    }

    /**
     * Converte uma string JSON (não criptografada) em um objeto Factory com CryptoKeys e ProviderConfig.
     * Usado para processar configurações do Firebase.
     * 
     * @param str String JSON contendo configurações do Firebase
     * @return Factory preenchido com chaves e configurações, ou Factory vazio em caso de erro
     */
    public static Factory toFirebase2(String str) {
        Factory factory = new Factory(10, (byte) 0);
        
        try {
            RequestKeys cryptoKeys = new RequestKeys();
            ProviderConfig providerConfig = new ProviderConfig();

            // Parse do JSON (não criptografado neste caso)
            JSONObject json = new JSONObject(str);

            // Processa chaves de criptografia
            JSONObject major = AppUtils.getJsonObject("Major", json);
            JSONObject majorApp = AppUtils.getJsonObject("app", major);
            
            // When the "Major"/"app" or "Configuration"/"app" object is absent, the corresponding
            // keys or provider keep their default values.
            if (majorApp != null) {
                cryptoKeys.setAes_iv(AppUtils.getJsonString(majorApp, "aes_iv", ""));
                cryptoKeys.setAes_key(AppUtils.getJsonString(majorApp, "aes_key", ""));
                cryptoKeys.setRequest_key(AppUtils.getJsonString(majorApp, "request_key", ""));
            }

            // Processa configuração de provedor
            JSONObject config = AppUtils.getJsonObject("Configuration", json);
            JSONObject configApp = AppUtils.getJsonObject("app", config);
            
            if (configApp != null) {
                providerConfig.setMandatory_provider(AppUtils.getJsonString(configApp, "mandatory_provider", ""));
            }
            
            // cryptoKeys and providerConfig are attached only at the end, so on failure the
            // returned factory carries neither.
            factory.cryptoKeys = cryptoKeys;
            factory.providerConfig = providerConfig;
            
            return factory;
            
        } catch (Exception ex) {
            Logger.logInfo("toFirebase(FAIL) ---> " + ex.getMessage());
            return factory;
        }
    }

    /**
     * Converte o payload criptografado na lista de canais HOT (entrada "hot_channels").
     */
    public static ArrayList<HotChannel> toHotChannels(String str) {
        ArrayList result = new ArrayList();

        try {
            String decryptResponse = Decryptor.decrypt(str, true);
            JSONArray root = new JSONArray(decryptResponse);

            for (int i = 0; i < root.length(); i++) {
                JSONObject rootItem = root.getJSONObject(i);
                String key = AppUtils.getJsonString(rootItem, "Item1", "");
                if (!"hot_channels".equals(key)) {
                    continue;
                }

                JSONArray hot;
                // Item2 may arrive either as a nested array or as text holding a JSON array. Any
                // other form, including text not starting with "[", yields an empty result.
                Object rawItems = rootItem.opt("Item2");
                if (rawItems instanceof JSONArray) {
                    hot = (JSONArray) rawItems;
                } else if (rawItems != null) {
                    String rawText = rawItems.toString().trim();
                    hot = rawText.startsWith("[") ? new JSONArray(rawText) : null;
                } else {
                    hot = null;
                }

                if (hot == null) {
                    return result;
                }

                for (int j = 0; j < hot.length(); j++) {
                    JSONObject entry = hot.getJSONObject(j);
                    String id = AppUtils.getJsonString(entry, "id_channel", "").trim();
                    String name = AppUtils.getJsonString(entry, "name", "").trim();
                    boolean hype = entry.optBoolean("hype", false);
                    // An entry is kept if it has either an id or a name, and it is dropped only
                    // when both are blank after trimming.
                    if (name.isEmpty() && id.isEmpty()) {
                        continue;
                    }
                    result.add(new HotChannel(id, name, hype));
                }
                // Only the first root entry whose Item1 is "hot_channels" is used, and any later
                // match is ignored.
                return result;
            }
        } catch (Exception ex) {
            // On failure partway through the entries, the channels already added are still
            // returned, so the list may be partial rather than empty.
            Logger.logWarning("JsonController.toHotChannels: " + ex.getMessage());
        }

        return result;
    }

    /**
     * Converte uma string JSON em lista de canais IPTV com programas EPG.
     * 
     * @param str String JSON contendo dados do EPG
     * @param decrypt Indica se o conteúdo está criptografado
     * @return ArrayList de EpgChannel com programas ou lista vazia em caso de erro
     */
    public static ArrayList toIptvEpg2(String str, boolean decrypt) {
        ArrayList iptvs = null;

        try {
            // Medir tempo total da operação
            long startTotal = System.nanoTime();
            
            iptvs = new ArrayList();
            HashMap programsMap = new HashMap();
            
            // Fase 1: Decrypt
            long startDecrypt = System.nanoTime();
            String decryptResponse = Decryptor.decrypt(str, decrypt);
            long decryptTime = System.nanoTime() - startDecrypt;

            // Fase 2: Criação do JSONArray
            long startParse = System.nanoTime();
            JSONArray array = new JSONArray(decryptResponse);
            int arrayLength = array.length();
            long parseTime = System.nanoTime() - startParse;

            // Fase 3: Loop de processamento
            long startLoop = System.nanoTime();
            for (int i = 0; i < array.length(); i++) {
                JSONObject epg = (JSONObject) array.getJSONObject(i);
                
                String idChannel = AppUtils.getJsonString(epg, "id_channel", "");
                String title = AppUtils.getJsonString(epg, "title", "");
                String description = AppUtils.getJsonString(epg, "description", "");
                String category = AppUtils.getJsonString(epg, "category", "");
                String image = AppUtils.getJsonString(epg, "image", "");
                Boolean isHot = AppUtils.getJsonBoolean(epg, "is_hot", false);
                
                // Conversão direta de epoch para Date
                long startMs = epg.getLong("start_epoch");
                java.util.Date start = new java.util.Date(startMs);
                
                // "start_epoch" and "stop_epoch" are required, and Date(long) takes them as
                // milliseconds since the epoch. If either is missing on one record, getLong throws
                // and the whole EPG comes back empty.
                long stopMs = epg.getLong("stop_epoch");
                java.util.Date stop = new java.util.Date(stopMs);

                EpgProgram epgProgram = new EpgProgram(idChannel, title, description,
                                                    category, image, start, stop);
                epgProgram.isLive = isHot;

                // Agrupamento por canal
                List programs = (List) programsMap.get(idChannel);
                if (programs == null) {
                    programs = new ArrayList();
                    programsMap.put(idChannel, programs);
                }
                programs.add(epgProgram);
            }
            long loopTime = System.nanoTime() - startLoop;

            // Fase 4: Conversão para lista de canais
            long startConvert = System.nanoTime();
            // HashMap iteration order is unrelated to input order, so channels come out in no
            // guaranteed sequence. Programs inside each channel keep their input order.
            for (Object key : programsMap.keySet()) {
                String channelId = (String) key;
                List programs = (List) programsMap.get(channelId);
                
                EpgChannel channel = new EpgChannel();
                channel.channelId = channelId;
                channel.programs = programs;
                iptvs.add(channel);
            }
            long convertTime = System.nanoTime() - startConvert;
            
            // Logs de performance detalhados
            long totalTime = System.nanoTime() - startTotal;
            
            // Each percentage is truncated integer division of a phase against the total. For
            // example, 40ms of 200ms gives 40 * 100 / 200 = 20. The four phases need not add up to
            // 100, because setup and logging also count toward the total.
            Logger.logInfo(String.format(Locale.US,
                "[EPG_PERFORMANCE] toIptvEpg:\n" +
                "  Total: %dms | Registros: %d | Canais: %d\n" +
                "  ├─ Decrypt:    %dms (%d%%)\n" +
                "  ├─ JSON Parse: %dms (%d%%)\n" +
                "  ├─ Loop:       %dms (%d%%)\n" +
                "  └─ Convert:    %dms (%d%%)",
                totalTime / 1000000,
                arrayLength,
                programsMap.size(),
                decryptTime / 1000000,
                (int)(decryptTime * 100 / totalTime),
                parseTime / 1000000,
                (int)(parseTime * 100 / totalTime),
                loopTime / 1000000,
                (int)(loopTime * 100 / totalTime),
                convertTime / 1000000,
                (int)(convertTime * 100 / totalTime)
            ));
            
            Utils.logElapsedTime(startTotal, System.nanoTime(), "toIptvEpg(ParseJSON)");

            return iptvs;
            
        } catch (Exception ex) {
            Logger.logError("toIptvEpg(FAIL) ---> " + ex.getMessage());
            return new ArrayList();
        }
    }

    /**
     * Converte uma string JSON em uma lista de Album (mídias).
     * Processa categorias, estilos de exibição, metadados e flags.
     * 
     * @param str String JSON contendo dados das mídias (criptografada)
     * @return ArrayList de Album ou lista vazia em caso de erro
     */
    public static ArrayList toMedias(String str) {
        ArrayList medias = new ArrayList();

        try {
            // Decriptografa o conteúdo
            long started = System.currentTimeMillis();
            String decryptResponse = Decryptor.decrypt(str, true);
            ImageLoader.logTiming("toMedias.decrypt took=" + (System.currentTimeMillis() - started) + "ms len=" + decryptResponse.length());

            // An empty decrypted payload returns an empty list without parsing. Malformed JSON
            // instead goes to the catch, which also returns an empty list.
            if (!decryptResponse.isEmpty()) {
                started = System.currentTimeMillis();
                JSONArray array = new JSONArray(decryptResponse);
                ImageLoader.logTiming("toMedias.buildTree(JSONArray) took=" + (System.currentTimeMillis() - started) + "ms items=" + array.length());

                int counter = 0;
                String category = "";

                started = System.currentTimeMillis();
                for (int i = 0; i < array.length(); i++) {
                    Album season = new Album();
                    JSONObject media = (JSONObject) array.getJSONObject(i);

                    // id_media is required: UUID.fromString throws on an empty id, and one bad
                    // item discards the whole list.
                    season.setId(UUID.fromString(AppUtils.getJsonString(media, "id_media", "")));
                    season.setTitle(AppUtils.getJsonString(media, "title", ""));

                    // Gerencia categorias e contadores
                    if (media.has("category")) {
                        String currentCategory = AppUtils.getJsonString(media, "category", "");

                        // The TOP10 counter restarts only when "category" changes from the
                        // previous item. Items of one category must arrive consecutively for the
                        // ranks to restart per category. For example, A/TOP10, A/TOP10, B/TOP10
                        // gives counters 1, 2, 1.
                        if (!category.equals(currentCategory)) {
                            category = currentCategory;
                            counter = 0;
                        }
                        season.setTag(category);
                    } else {
                        season.setTag(AppUtils.getJsonString(media, "genre", ""));
                    }
                
                    // Estilo de exibição
                    if (media.has("category_type")) {
                        Album.ShowStyled styled = Album.ShowStyled.DEFAULT;
                        String categoryType = AppUtils.getJsonString(media, "category_type", "");
                        
                        // Only TOP10 items advance the counter, so non-TOP10 items in the same
                        // category do not use up a rank. Items without "category" never reset it,
                        // and the count carries on from the last category seen.
                        if (categoryType.equals("TOP10")) {
                            styled = Album.ShowStyled.TOP10;
                            counter++;
                            season.setCounter(counter);
                        } else if (categoryType.equals("NEWS")) {
                            styled = Album.ShowStyled.NEWS;
                        } else if (categoryType.equals("LARGE")) {
                            styled = Album.ShowStyled.EXPANDED;
                        } else if (categoryType.equals("HIGHLIGTH")) {
                            styled = Album.ShowStyled.HIGHLIGTH;
                        } else if (categoryType.equals("STREAMING")) {
                            styled = Album.ShowStyled.STREAMING;
                        }
                        season.setStyled(styled);
                    }

                    // Metadados principais
                    season.setReleased(AppUtils.getJsonString(media, "released", ""));
                    season.setCategoryOrder(AppUtils.getJsonString(media, "category_order", ""));
                    season.setImage(AppUtils.getJsonString(media, "poster", ""));
                    season.setWallpaper(AppUtils.getJsonString(media, "backdrop", ""));
                    season.setLogo(AppUtils.getJsonString(media, "logo", ""));
                    season.setDescription(AppUtils.getJsonString(media, "plot", ""));
                    season.setType(AppUtils.getJsonString(media, "type", ""));
                    season.setGenre(AppUtils.getJsonString(media, "genre", ""));
                    season.setYear(AppUtils.getJsonString(media, "year", ""));
                    season.setTalent(AppUtils.getJsonString(media, "actors", ""));
                    season.setDuration(AppUtils.getJsonString(media, "duration", ""));
                    season.setQtd_category(AppUtils.getJsonInt("qtd_category", media));

                    // Score (IMDB Rating)
                    String scoreStr = AppUtils.getJsonString(media, "imdb_rating", "");
                    // An empty rating leaves the score at the Album default, while non-numeric
                    // text sets it explicitly to 0.0.
                    if (!scoreStr.isEmpty()) {
                        try {
                            season.setScore(Float.parseFloat(scoreStr));
                        } catch (NumberFormatException e) {
                            season.setScore(0.0f);
                        }
                    }

                    // URL e provedor
                    season.setUrl(AppUtils.getJsonString(media, "url", ""));
                    season.setProvider(AppUtils.getJsonString(media, "provider", ""));

                    // Campos opcionais
                    if (media.has("has_more")) {
                        season.setHas_more(AppUtils.getJsonBoolean(media, "has_more", false));
                    }
                    if (media.has("logo_title")) {
                        // replace removes every occurrence of the substring "null", not just a
                        // whole "null" value, so "nullable" becomes "able" and "null" becomes an
                        // empty title.
                        season.setLogo_title(AppUtils.getJsonString(media, "logo_title", "").replace("null", ""));
                    }
                    if (media.has("trailer")) {
                        season.setTrailer(AppUtils.getJsonString(media, "trailer", ""));
                    }
                    if (media.has("is_hot")) {
                        season.setHot(AppUtils.getJsonBoolean(media, "is_hot", false));
                    }
                    if (media.has("is_liked")) {
                        season.setLiked(AppUtils.getJsonBoolean(media, "is_liked", false));
                    }
                    if (media.has("subtitled")) {
                        season.setSubtitled(AppUtils.getJsonBoolean(media, "subtitled", false));
                    }
                    if (media.has("is_favorite")) {
                        season.setFavorite(AppUtils.getJsonBoolean(media, "is_favorite", false));
                    }
                    if (media.has("watching")) {
                        season.setWatching(AppUtils.getJsonInt("watching", media));
                    }
                    if (media.has("remaining")) {
                        season.setRemaining(AppUtils.getJsonInt("remaining", media));
                    }
                    if (media.has("watched")) {
                        season.setWatched(AppUtils.getJsonInt("watched", media));
                    }
                    if (media.has("relevance")) {
                        season.setRelevance(AppUtils.getJsonInt("relevance", media));
                    }
                    if (media.has("media_type")) {
                        season.setOriginalType(AppUtils.getJsonString(media, "media_type", ""));
                    } else {
                        // When "media_type" is absent, relevance is overwritten with a random
                        // value from 0 to 99, even if "relevance" was read a few lines above. So
                        // the same payload can produce different relevance on each parse.
                        season.setRelevance(ThreadLocalRandom.current().nextInt(0, 100));
                    }

                    // Campos para badges e bandeiras de idioma
                    if (media.has("badges")) {
                        season.setBadges(AppUtils.getJsonString(media, "badges", ""));
                    }
                    if (media.has("language_flags")) {
                        season.setLanguageFlags(AppUtils.getJsonString(media, "language_flags", ""));
                    }

                    medias.add(season);
                }
                ImageLoader.logTiming("toMedias.fieldLoop took=" + (System.currentTimeMillis() - started) + "ms items=" + medias.size());
            }
            
        } catch (Exception ex) {
            Logger.logError("JsonController.toMedias: " + ex.getMessage());
            return new ArrayList();
        }
        
        return medias;
    }

    /**
     * Converte uma string JSON em uma lista de KeyValue.
     * 
     * @param str String JSON contendo pares mnemonic/value
     * @return ArrayList de KeyValue ou lista vazia em caso de erro
     */
    public static ArrayList toPathNotes(String str) {
        ArrayList array = new ArrayList();
        
        try {
            // Parse direto do JSON sem descriptografia
            JSONArray options = new JSONArray(str);

            String mnemonic, value;
            JSONObject issueOption;
            
            for (int i = 0; i < options.length(); i++) {
                // Each item has its own try, so a bad entry is logged and skipped while the others
                // are kept. This input is parsed as plain JSON, without decryption.
                try {
                    issueOption = options.getJSONObject(i);
                    mnemonic = AppUtils.getJsonString(issueOption, "mnemonic", "");
                    value = AppUtils.getJsonString(issueOption, "value", "");

                    KeyValue entry = new KeyValue();
                    entry.key = mnemonic;
                    entry.value = value;
                    array.add(entry);
                    
                } catch (Exception ex) {
                    Logger.logError("JsonController.toPathNotes: Erro ao processar item " + i + ": " + ex.getMessage());
                }
            }
            
            return array;
            
        } catch (Exception ex) {
            // If the top-level parse fails the loop never runs, so the list returned here is
            // empty.
            Logger.logError("JsonController.toPathNotes: " + ex.getMessage());
            return array;
        }
    }

    /**
     * Converte uma string JSON em um objeto Factory representando a resposta do servidor.
     * Processa status de sucesso e mensagens.
     * 
     * @param str String JSON contendo resposta do servidor (criptografada)
     * @return Factory com resultado da operação ou resposta de erro padrão em caso de falha
     */
    public static Factory toResponse2(String str) {
        // This default is returned only when decryption or parsing fails. A parsed reply always
        // builds a new Factory from its own fields.
        Factory response = new Factory(false, 6, "Erro inesperado, reinicie e tente novamente!");
        
        try {
            // Decriptografa o conteúdo
            String decrypted = Decryptor.decrypt(str, true);
            JSONObject json = new JSONObject(decrypted);

            // Extrai campos do JSON
            AppUtils.getJsonString(json, "Code", "404");
            // "Code" is read but not used, so only Success and Message reach the result. A missing
            // Success counts as false.
            Boolean success = AppUtils.getJsonBoolean(json, "Success", false);
            String message = AppUtils.getJsonString(json, "Message", "Erro inesperado, reinicie e tente novamente!");
            
            // Cria nova resposta com os dados do servidor
            return new Factory(success, 6, message);
            
        } catch (Exception ex) {
            Logger.logInfo("toResponse(FAIL) ---> " + ex.getMessage());
            return response;
        }
    }

    /**
     * Converte o payload criptografado em lista de termos de busca (search_objective).
     */
    public static ArrayList toSearchTop(String str) {
        ArrayList list = new ArrayList();

        try {
            String decryptResponse = Decryptor.decrypt(str, true);
            JSONArray entries = new JSONArray(decryptResponse);

            for (int i = 0; i < entries.length(); i++) {
                // Bad entries and empty objectives are skipped individually. A decrypt or parse
                // failure returns whatever was collected, which is an empty list.
                try {
                    JSONObject entry = entries.getJSONObject(i);
                    String objective = AppUtils.getJsonString(entry, "search_objective", "");
                    if (!objective.isEmpty()) {
                        list.add(objective);
                    }
                } catch (Exception ex) {
                    Logger.logError("JsonController.toSearchTop: Erro ao processar item " + i + ": " + ex.getMessage());
                }
            }
        } catch (Exception ex) {
            Logger.logWarning("JsonController.toSearchTop: " + ex.getMessage());
        }

        return list;
    }

    /**
     * Converte uma string JSON em uma lista de Album com dados de temporadas.
     * 
     * @param str String JSON contendo dados das temporadas (criptografada)
     * @return ArrayList de Album ou lista vazia em caso de erro
     */
    public static ArrayList toSeasons(String str) {
        ArrayList seasons = new ArrayList();
        
        try {
            // Decriptografa o conteúdo
            String decrypted = Decryptor.decrypt(str, true);
            JSONArray array = new JSONArray(decrypted);

            for (int i = 0; i < array.length(); i++) {
                Album season = new Album();
                JSONObject json = array.getJSONObject(i);

                // id_media must be a valid UUID, and one invalid entry discards every season.
                season.setId(UUID.fromString(AppUtils.getJsonString(json, "id_media", "")));
                season.setTitle(AppUtils.getJsonString(json, "title", ""));
                season.setUrl(AppUtils.getJsonString(json, "url", ""));
                season.setProvider(AppUtils.getJsonString(json, "provider", ""));
                season.setTag(AppUtils.getJsonString(json, "tag", ""));
                season.setSequence(AppUtils.getJsonInt("sequence", json));
                season.setDuration(AppUtils.getJsonString(json, "duration", ""));
                season.setWatching(AppUtils.getJsonInt("watching", json));
                season.setRemaining(AppUtils.getJsonInt("remaining", json));
                season.setWatched(AppUtils.getJsonInt("watched", json));
                season.setMinutes(AppUtils.getJsonInt("minutes", json));
                season.setFavorite(AppUtils.getJsonBoolean(json, "favorite", false));
                
                seasons.add(season);
            }
            
        } catch (Exception ex) {
            Logger.logError("JsonController.toSeasons: " + ex.getMessage());
            return new ArrayList();
        }
        
        return seasons;
    }

    /**
     * Converte uma string JSON em uma lista de IssueOption a partir de pares Item1/Item2.
     * 
     * @param str String JSON contendo os pares (criptografada)
     * @return ArrayList de IssueOption ou lista vazia em caso de erro
     */
    public static ArrayList<IssueOption> toSingleTupple(String str) {
        ArrayList arrayList = new ArrayList();
        
        try {
            // Decriptografa o conteúdo
            String decryptResponse = Decryptor.decrypt(str, true);
            JSONArray array = new JSONArray(decryptResponse);

            String idIssue, title;
            JSONObject issue;
            
            for (int i = 0; i < array.length(); i++) {
                issue = (JSONObject) array.getJSONObject(i);
                idIssue = AppUtils.getJsonString(issue, "Item1", "");
                // Every brace is removed, not only the outer pair, so "{a{b}}" becomes "ab".
                title = AppUtils.getJsonString(issue, "Item2", "").replace("{", "").replace("}", "");

                arrayList.add(new IssueOption(idIssue, title));
            }
            
        } catch (Exception ex) {
            Logger.logWarning("JsonController.toSingleTupple: " + ex.getMessage());
            return new ArrayList();
        }
        
        return arrayList;
    }

    /**
     * Converte uma string JSON em um objeto SourceLink.
     * Processa informações do link da fonte de conteúdo.
     * 
     * @param str String JSON contendo informações do link da fonte
     * @return SourceLink preenchido ou entidade vazia em caso de erro
     */
    public static SourceLink toSourceLink(String str) {
        SourceLink response = new SourceLink();
        
        try {
            ArrayList issueOptions = new ArrayList();

            // Decriptografa o conteúdo
            String decryptResponse = Decryptor.decrypt(str, true);
            JSONObject json = new JSONObject(decryptResponse);

            // Campos principais
            String provider = AppUtils.getJsonString(json, "provider", "");
            UUID idSource = UUID.fromString(AppUtils.getJsonString(json, "id_source", ""));
            UUID idSourceLink = UUID.fromString(AppUtils.getJsonString(json, "id_source_link", ""));
            String url = AppUtils.getJsonString(json, "url", "");
            String user = AppUtils.getJsonString(json, "user", "");
            String password = AppUtils.getJsonString(json, "password", "");

            // Parse da data de expiração (valor descartado)
            AppUtils.parseDate(AppUtils.getJsonString(json, "expiration_date", ""));

            // Parâmetros adicionais (opcional)
            JSONArray array;
            // A missing or malformed "param" is logged and skipped without failing the rest of the
            // source link.
            try {
                if (json.has("param") && !json.isNull("param")) {
                    array = json.getJSONArray("param");
                } else {
                    array = null;
                }
            } catch (Exception e) {
                Logger.logError("JsonUtils.getJsonArray: Erro ao extrair chave 'param': " + e.getMessage());
                array = null;
            }
            if (array != null) {
                JSONObject item;
                String key, value;
                
                for (int i = 0; i < array.length(); i++) {
                    item = array.getJSONObject(i);
                    key = AppUtils.getJsonString(item, "Item1", "");
                    value = AppUtils.getJsonString(item, "Item2", "").replace("{", "").replace("}", "");

                    issueOptions.add(new IssueOption(key, value));
                }
            }
            
            // Preenche o objeto de resposta
            response.label = provider;
            response.schemeId = idSource;
            response.sessionId = idSourceLink;
            response.host = url;
            response.token = user;
            response.region = password;
            
            return response;
            
        } catch (Exception ex) {
            Logger.logError("JsonController.toSourceLink: " + ex.getMessage());
            return response;
        }
    }

    /**
     * Converte uma string JSON em uma lista de Ticket.
     * Processa mensagens/solicitações de suporte do sistema.
     * 
     * @param str String JSON contendo tickets (criptografada)
     * @return ArrayList de Ticket ou lista vazia em caso de erro
     */
    public static ArrayList toTicket(String str) {
        ArrayList tickets = new ArrayList();
        
        try {
            // Decriptografa o conteúdo
            String decrypted = Decryptor.decrypt(str, true);
            JSONArray array = new JSONArray(decrypted);

            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);

                // Campos do ticket
                String idUserTicket = AppUtils.getJsonString(json, "id_user_ticket", "");
                // These fields are read but not stored on the Ticket, so a type mismatch in them
                // would still send the whole list to the catch.
                AppUtils.getJsonString(json, "id_user", "");
                AppUtils.getJsonString(json, "type", "");
                String text = AppUtils.getJsonString(json, "text", "");
                AppUtils.getJsonBoolean(json, "done", false);
                AppUtils.parseDate(AppUtils.getJsonString(json, "request_in", ""));
                String replyMessage = AppUtils.getJsonString(json, "reply_message", "");
                String replyIdMedia = AppUtils.getJsonString(json, "reply_id_media", "");
                AppUtils.getJsonBoolean(json, "read_user", false);

                // Cria o ticket
                Ticket ticket = new Ticket();
                ticket.ticket = idUserTicket;
                ticket.message = text;
                ticket.reply_message = replyMessage;
                ticket.reply_id_media = replyIdMedia;
                
                tickets.add(ticket);
            }
            
        } catch (Exception ex) {
            Logger.logError("JsonController.toTicket: " + ex.getMessage());
            return new ArrayList();
        }
        
        return tickets;
    }

    /**
     * Converte uma string JSON em um TvgPlaylist (canais IPTV M3U).
     * Processa todos os campos do M3U incluindo tvg-* e informações de timeshift.
     * Usa cache para otimizar parsing de playlists repetidas.
     * 
     * @param str String JSON contendo canais M3U (criptografada)
     * @return TvgPlaylist preenchido ou vazio em caso de erro
     */
    public static TvgPlaylist toTvg2(String str) {
        try {
            ConcurrentHashMap entries = Cache.entries;

            // Tenta obter do cache primeiro
            String cacheKey;
            // A null input produces a null cache key, and decrypting or parsing it then lands in
            // the catch, which returns an empty playlist.
            if (str != null) {
                cacheKey = "toTvg_" + str.hashCode() + "_true";
            } else {
                cacheKey = null;
            }

            TvgPlaylist cachedResult = (TvgPlaylist) Cache.get(TvgPlaylist.class, cacheKey);
            if (cachedResult != null) {
                Logger.logInfo("JsonController.toTvg: Resultado obtido do cache");
                return cachedResult;
            }
            
            // Parse da playlist se não estiver no cache
            long startTime = System.nanoTime();
            TvgPlaylist playlist = new TvgPlaylist();
            ArrayList arrayList = new ArrayList();
            
            // Decriptografa o conteúdo
            String decryptResponse = Decryptor.decrypt(str, true);
            JSONArray array = new JSONArray(decryptResponse);
            
            // Parse dos canais
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                
                // Campos do M3U
                String tvgNumber = AppUtils.getJsonString(json, "tvg_number", "");
                String tvgId = AppUtils.getJsonString(json, "tvg_id", "");
                String tvgName = AppUtils.getJsonString(json, "tvg_name", "");
                String tvgLogo = AppUtils.getJsonString(json, "tvg_logo", "");
                String tvgLogoV2 = AppUtils.getJsonString(json, "tvg_logov2", "");
                String tvgGroup = AppUtils.getJsonString(json, "tvg_group", "");
                String tvgUrl = AppUtils.getJsonString(json, "tvg_url", "");
                String tvgDescription = AppUtils.getJsonString(json, "tvg_description", "");
                String tvgNameGroup = AppUtils.getJsonString(json, "tvg_name_group", "");
                Boolean tvgTimeshift = AppUtils.getJsonBoolean(json, "timeshift", false);
                String tvgTimeshiftUrl = AppUtils.getJsonString(json, "timeshift_url", "");

                // Cria o objeto TvgChannel; its id is the channel's id (tvg_id), as the guide
                // (id_channel), the favourites, the reports and the blocked list know it.
                arrayList.add(new TvgChannel(tvgId, tvgId, tvgLogoV2, tvgLogo, tvgName, tvgDescription,
                        tvgNameGroup, tvgGroup, tvgUrl, tvgTimeshift, tvgTimeshiftUrl));
            }
            playlist.channels = arrayList;
            
            com.melratec.ttv.Utils.logElapsedTime(startTime, System.nanoTime(), "M3UPlaylist(ParseJSON)");

            // Armazena no cache
            Cache.put(cacheKey, playlist, 20L);
            // Only successfully parsed playlists reach the cache. The key depends on the input's
            // hashCode alone, with a lifetime of 20 against the 30 used for AppConfig.
            Logger.logInfo("JsonController.toTvg: Resultado armazenado no cache");

            return playlist;
            
        } catch (Exception ex) {
            Logger.logInfo("toTvg(FAIL) ---> " + ex.getMessage());
            return new TvgPlaylist();
        }
    }

    /**
     * Converte uma string JSON em um objeto LinkInfo.
     * Processa URL, mensagem, IV e chave de criptografia.
     * Se os campos IV ou Key estiverem como "null", o campo correspondente não é preenchido.
     * 
     * @param str String JSON contendo informações do link
     * @return LinkInfo preenchido ou objeto vazio em caso de erro
     */
    public static LinkInfo toVideo2(String str) {
        LinkInfo video = new LinkInfo();
        
        try {
            // Decriptografa o conteúdo
            String responseSignature = Decryptor.decrypt(str, true);

            JSONObject json = new JSONObject(responseSignature);

            // Campos principais
            video.url = AppUtils.getJsonString(json, "Url", "");
            video.message = AppUtils.getJsonString(json, "Message", "");
            
            // Campos de tempo (lidos e descartados)
            AppUtils.getJsonLong("CurrentMilliseconds", json);
            AppUtils.getJsonLong("MaxMilliseconds", json);
            
            // Campos IV e Key (criptografia)
            String iv = AppUtils.getJsonString(json, "Iv", "");
            // Both values stay as text until they are converted to bytes by parseByteArray2.
            String key = AppUtils.getJsonString(json, "Key", "");
            
            // Gerencia IV
            if (!"null".equals(iv)) {
                // Only the literal text "null" leaves iv or key unset. An empty string still goes
                // through parseByteArray2 and ends up as an empty byte array.
                video.iv = parseByteArray2(iv);
            }
            
            // Gerencia Key
            if (!"null".equals(key)) {
                video.key = parseByteArray2(key);
            }
            
            return video;
            
        } catch (Exception e) {
            Logger.logInfo("toVideo(FAIL) ---> " + e.getMessage());
            return new LinkInfo();
        }
    }


}
