/*
 * Callback interface whose single method receives one String, passed as the country.
 */
package com.evnemex.saycheese.interfaces;

public interface DialogInterfaceClick {
    void dialogClick(String country);
}
