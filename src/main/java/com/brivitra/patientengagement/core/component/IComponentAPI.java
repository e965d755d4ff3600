package com.brivitra.patientengagement.core.component;

/**
 * A feature component's public API, registered with the ComponentAPIProvider under its key.
 */
public interface IComponentAPI {
}
