/*
 * Keys for ServiceLocator.get; only the setting service is defined.
 */
package service;

/** The services ServiceLocator gives. */
public enum ServiceType {
    SERVICE_SETTING
}
