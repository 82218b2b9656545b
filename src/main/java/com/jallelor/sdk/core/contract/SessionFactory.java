/*
 * Contract for an object that supplies an Android Context and a Signer2 and starts sessions from
 * options, a name and a surname. SessionCreator.newSession packs its arguments into an array and
 * passes them through dispatch to createSession. createSession then calls startSession on the
 * given factory with a new DeviceInfo.
 */
package com.jallelor.sdk.core.contract;

import android.content.Context;

import com.jallelor.sdk.api.JalleLor;
import com.jallelor.sdk.api.exception.UnexpectedErrorException;
import com.jallelor.sdk.core.capture.DeviceInfo;
import com.jallelor.sdk.core.events.Signer2;

/**
 * Supplies the Android context and timestamp signer, and builds sessions.
 */
public interface SessionFactory {

    Context getContext();

    Signer2 getTimestamp() throws UnexpectedErrorException;

    final class SessionCreator {
        // State read and written by the parity guards below
        private static int primaryCounter = 1;
        private static int secondaryCounter;

        /**
         * key, salt and stamp are ignored, and every call goes to createSession.
         */
        public static Object dispatch(Object[] args, int key, int salt, int stamp) {
            return createSession(args);
        }

        private static Object createSession(Object[] args) {
            SessionFactory sessionFactory = (SessionFactory) args[0];
            JalleLor.Options options = (JalleLor.Options) args[1];
            String name = (String) args[2];
            String surname = (String) args[3];
            int zero = 2 % 2;
            JalleLor.Session session = sessionFactory.startSession(options, name, surname, new DeviceInfo());
            // next is primaryCounter + 87; from the initial 1 it is 88, which is even, so the
            // session from startSession is passed back unchanged.
            int current = primaryCounter;
            int next = ((current | 0x58) << 1) - (current ^ 0x58) - 1;
            secondaryCounter = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return session;
        }

        /**
         * Static entry point that takes the factory explicitly; the current time in milliseconds,
         * cast to int, is passed as stamp.
         */
        public static JalleLor.Session newSession(SessionFactory sessionFactory, JalleLor.Options options, String name, String surname) {
            return (JalleLor.Session) dispatch(new Object[]{sessionFactory, options, name, surname}, -1876021378, 1876021378,
                    (int) System.currentTimeMillis());
        }
    }

    JalleLor.Session startSession(JalleLor.Options options, String name, String surname, DeviceInfo deviceInfo);
}
