package app.core;

/**
 * Provider configuration of the configuration document ("Configuration"/"app"), held in
 * AppConfig.apiClient.value. mandatory_provider is sent with each user/source_link request.
 */
public class ProviderConfig {
    private String mandatory_provider = "";

    public String getMandatory_provider() {
        return mandatory_provider;
    }

    public void setMandatory_provider(String mandatory_provider) {
        this.mandatory_provider = mandatory_provider;
    }
}
