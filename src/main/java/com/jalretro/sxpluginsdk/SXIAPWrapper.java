/*
 * Starts purchases and restores through StoreService and keeps the ids it has seen paid or
 * restored in an in-memory set. IsPurchased answers only from that set, so the set starts empty on
 * every run. Each store answer updates the set and the working flag before the listener is told.
 */
package com.jalretro.sxpluginsdk;

import com.jalretro.stubs.StoreService;

import java.util.HashSet;
import java.util.Set;

/**
 * Pays and restores through the store and reports each answer to the listener.
 */
public class SXIAPWrapper {
    private final SXIAPListenerCreator m_Listener;
    private final Set<String> m_Purchased = new HashSet<>();
    // From PayStart until the store answers.
    private boolean m_IsWorking;

    public SXIAPWrapper(String _secretCode, String _publicKey, SXIAPListenerCreator _listener) {
        m_Listener = _listener;
    }

    public void PayStart(String _productID) {
        m_IsWorking = true;
        StoreService.pay(_productID, new StoreService.Callback() {
            @Override
            public void onResult(String productID, boolean paid) {
                // Cleared whether or not the payment went through.
                m_IsWorking = false;
                if (paid) {
                    m_Purchased.add(productID);
                    m_Listener.onPaySuccess(productID);
                } else {
                    m_Listener.onPayFailed(productID);
                }
            }
        });
    }

    public boolean IsPurchased(String _productID) {
        return m_Purchased.contains(_productID);
    }

    public void Restore() {
        StoreService.restore(new StoreService.Callback() {
            @Override
            public void onResult(String productID, boolean paid) {
                // Every restored answer is added as purchased, regardless of its paid flag.
                m_Purchased.add(productID);
                m_Listener.onRestored(productID);
            }
        });
    }

    public boolean IsWorking() {
        return m_IsWorking;
    }
}
