/*
 * A static registry that holds one SettingService, created when the class loads; every lookup
 * returns that same object.
 */
package service;

import setting.SettingService;

/** Gives the keyboard's services by type. */
public final class ServiceLocator {
    private static final SettingService SETTING = new SettingService();

    private ServiceLocator() {
    }

    /** The service of that type; SERVICE_SETTING is the only one. */
    public static Object get(ServiceType type) {
        // Callers cast the Object result, e.g. SoundPlayer casts it to SettingService.
        return SETTING;
    }

    public static Object getService(ServiceType type) {
        return get(type);
    }
}
