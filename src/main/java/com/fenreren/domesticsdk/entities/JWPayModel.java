/*
 * Subclasses MeritPayModel and overrides getPayModel so that each call returns a fresh JWPayModel.
 */
package com.fenreren.domesticsdk.entities;

import com.belnevex.mtsdk.entities.MeritPayModel;

public class JWPayModel extends MeritPayModel {
    @Override
    public JWPayModel getPayModel() {
        return new JWPayModel();
    }
}
