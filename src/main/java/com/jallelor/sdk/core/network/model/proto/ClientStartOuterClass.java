package com.jallelor.sdk.core.network.model.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.Struct;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ClientStartOuterClass {

    public static final class ClientStart extends GeneratedMessageLite<ClientStart, ClientStart.ClientStartBuilder> implements ClientStartOrBuilder {
        // Rolling counters; the parity of each step decides whether a method traps.
        private static int stateMark = 1;
        private static int stateCursor = 0;

        private Struct payload_;
        private static volatile Parser<ClientStart> PARSER;
        private static final ClientStart DEFAULT_INSTANCE;
        public static final int PAYLOAD_FIELD_NUMBER = 1;

        static {
            DEFAULT_INSTANCE = new ClientStart();
            GeneratedMessageLite.registerDefaultInstance(ClientStart.class, DEFAULT_INSTANCE);
            int next = stateCursor + 111;
            stateMark = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
        }

        static ClientStart defaultInstanceAccess() {
            int next = stateMark + 27;
            stateCursor = next % 128;
            ClientStart start = DEFAULT_INSTANCE;
            next = stateCursor + 67;
            stateMark = next % 128;
            if (next % 2 == 0) {
                int trap = 6 / 0;
            }
            return start;
        }

        static void setPayloadAccess(ClientStart start, Struct value) {
            int next = stateMark + 69;
            stateCursor = next % 128;
            start.setPayload(value);
            next = stateMark + 123;
            stateCursor = next % 128;
            if (next % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
        }

        static void mergePayloadAccess(ClientStart start, Struct value) {
            int next = stateCursor + 85;
            stateMark = next % 128;
            boolean even = next % 2 == 0;
            start.mergePayload(value);
            if (even) {
                ((Object) null).hashCode();
                throw null;
            }
            next = stateCursor + 7;
            stateMark = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
        }

        static void clearPayloadAccess(ClientStart start) {
            int next = stateCursor + 89;
            stateMark = next % 128;
            boolean even = next % 2 == 0;
            start.clearPayload();
            if (even) {
                int trap = 37 / 0;
            }
            stateMark = (stateCursor + 99) % 128;
        }

        private ClientStart() {
        }

        public final boolean hasPayload() {
            int cursor = stateCursor;
            int next = cursor + 119;
            stateMark = next % 128;
            if (next % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            if (this.payload_ != null) {
                next = cursor + 113;
                stateMark = next % 128;
                if (next % 2 == 0) {
                    throw null;
                }
                return true;
            }
            stateMark = (cursor + 11) % 128;
            return false;
        }

        public final Struct getPayload() {
            int cursor = stateCursor;
            stateMark = (cursor + 3) % 128;
            Struct struct = this.payload_;
            if (struct == null) {
                int next = cursor + 3;
                stateMark = next % 128;
                if (next % 2 == 0) {
                    Struct.getDefaultInstance();
                    ((Object) null).hashCode();
                    throw null;
                }
                Struct defaultInstance = Struct.getDefaultInstance();
                next = stateMark + 59;
                stateCursor = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                return defaultInstance;
            }
            stateMark = (cursor + 97) % 128;
            return struct;
        }

        private void setPayload(Struct value) {
            int next = stateCursor + 47;
            stateMark = next % 128;
            if (next % 2 == 0) {
                this.payload_ = value;
                throw null;
            }
            this.payload_ = value;
            next = stateMark + 39;
            stateCursor = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
        }

        private void mergePayload(Struct value) {
            stateCursor = (stateMark + 17) % 128;
            Struct struct = this.payload_;
            if (struct != null) {
                int next = stateCursor + 75;
                stateMark = next % 128;
                if (next % 2 == 0) {
                    Struct.getDefaultInstance();
                    throw null;
                }
                if (struct != Struct.getDefaultInstance()) {
                    this.payload_ = Struct.newBuilder(this.payload_).mergeFrom(value).buildPartial();
                    next = stateMark + 93;
                    stateCursor = next % 128;
                    if (next % 2 != 0) {
                        throw null;
                    }
                    return;
                }
            }
            this.payload_ = value;
            stateMark = (stateCursor + 11) % 128;
        }

        private void clearPayload() {
            stateCursor = (stateMark + 13) % 128;
            this.payload_ = null;
            stateCursor = (stateMark + 43) % 128;
        }

        public static ClientStart parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            int next = stateCursor + 83;
            stateMark = next % 128;
            ClientStart clientStart = (ClientStart) parseFrom(DEFAULT_INSTANCE, data);
            if (next % 2 == 0) {
                throw null;
            }
            return clientStart;
        }

        public static ClientStart parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            stateMark = (stateCursor + 117) % 128;
            ClientStart clientStart = (ClientStart) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            int next = stateCursor + 123;
            stateMark = next % 128;
            if (next % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return clientStart;
        }

        public static ClientStart parseFrom(ByteString data) throws InvalidProtocolBufferException {
            stateMark = (stateCursor + 11) % 128;
            ClientStart clientStart = (ClientStart) parseFrom(DEFAULT_INSTANCE, data);
            int next = stateCursor + 115;
            stateMark = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            return clientStart;
        }

        public static ClientStart parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            stateMark = (stateCursor + 105) % 128;
            ClientStart clientStart = (ClientStart) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            int next = stateMark + 95;
            stateCursor = next % 128;
            if (next % 2 != 0) {
                int trap = 71 / 0;
            }
            return clientStart;
        }

        public static ClientStart parseFrom(byte[] data) throws InvalidProtocolBufferException {
            int next = stateMark + 27;
            stateCursor = next % 128;
            ClientStart clientStart = (ClientStart) parseFrom(DEFAULT_INSTANCE, data);
            if (next % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return clientStart;
        }

        public static ClientStart parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            int next = stateCursor + 113;
            stateMark = next % 128;
            if (next % 2 == 0) {
                ClientStart clientStart = (ClientStart) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
                ((Object) null).hashCode();
                throw null;
            }
            ClientStart clientStart = (ClientStart) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            stateMark = (stateCursor + 91) % 128;
            return clientStart;
        }

        public static ClientStart parseFrom(InputStream input) throws IOException {
            int next = stateCursor + 15;
            stateMark = next % 128;
            if (next % 2 == 0) {
                ClientStart clientStart = (ClientStart) parseFrom(DEFAULT_INSTANCE, input);
                ((Object) null).hashCode();
                throw null;
            }
            ClientStart clientStart = (ClientStart) parseFrom(DEFAULT_INSTANCE, input);
            next = stateCursor + 39;
            stateMark = next % 128;
            if (next % 2 == 0) {
                int trap = 1 / 0;
            }
            return clientStart;
        }

        public static ClientStart parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            int next = stateMark + 57;
            stateCursor = next % 128;
            ClientStart clientStart;
            if (next % 2 != 0) {
                clientStart = (ClientStart) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
                int trap = 22 / 0;
            } else {
                clientStart = (ClientStart) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }
            next = stateMark + 63;
            stateCursor = next % 128;
            if (next % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return clientStart;
        }

        public static ClientStart parseDelimitedFrom(InputStream input) throws IOException {
            int next = stateMark + 63;
            stateCursor = next % 128;
            ClientStart clientStart;
            if (next % 2 != 0) {
                clientStart = (ClientStart) parseDelimitedFrom(DEFAULT_INSTANCE, input);
                int trap = 25 / 0;
            } else {
                clientStart = (ClientStart) parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }
            next = stateMark + 113;
            stateCursor = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return clientStart;
        }

        public static ClientStart parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            int next = stateMark + 95;
            stateCursor = next % 128;
            ClientStart clientStart = (ClientStart) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            if (next % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return clientStart;
        }

        public static ClientStart parseFrom(CodedInputStream input) throws IOException {
            stateCursor = (stateMark + 39) % 128;
            ClientStart clientStart = (ClientStart) parseFrom(DEFAULT_INSTANCE, input);
            stateCursor = (stateMark + 29) % 128;
            return clientStart;
        }

        public static ClientStart parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            int next = stateCursor + 121;
            stateMark = next % 128;
            ClientStart clientStart = (ClientStart) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            if (next % 2 == 0) {
                int trap = 66 / 0;
            }
            stateCursor = (stateMark + 63) % 128;
            return clientStart;
        }

        public static ClientStartBuilder newBuilder() {
            int next = stateMark + 71;
            stateCursor = next % 128;
            if (next % 2 != 0) {
                ClientStartBuilder builder = (ClientStartBuilder) DEFAULT_INSTANCE.createBuilder();
                throw null;
            }
            ClientStartBuilder builder = (ClientStartBuilder) DEFAULT_INSTANCE.createBuilder();
            stateCursor = (stateMark + 107) % 128;
            return builder;
        }

        public static ClientStartBuilder newBuilder(ClientStart prototype) {
            int next = stateMark + 99;
            stateCursor = next % 128;
            ClientStartBuilder builder = (ClientStartBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
            if (next % 2 != 0) {
                throw null;
            }
            return builder;
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ClientStart();
                case NEW_BUILDER:
                    return new ClientStartBuilder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", new Object[]{"payload_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ClientStart> parser = PARSER;
                    if (parser == null) {
                        synchronized (ClientStart.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static ClientStart getDefaultInstance() {
            int cursor = stateCursor;
            int next = cursor + 33;
            stateMark = next % 128;
            ClientStart clientStart;
            if (next % 2 == 0) {
                clientStart = DEFAULT_INSTANCE;
                int trap = 58 / 0;
            } else {
                clientStart = DEFAULT_INSTANCE;
            }
            next = cursor + 41;
            stateMark = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            return clientStart;
        }

        public static Parser<ClientStart> parser() {
            stateMark = (stateCursor + 17) % 128;
            Parser<ClientStart> parserForType = DEFAULT_INSTANCE.getParserForType();
            stateMark = (stateCursor + 35) % 128;
            return parserForType;
        }

        public static final class ClientStartBuilder extends GeneratedMessageLite.Builder<ClientStart, ClientStartBuilder> implements ClientStartOrBuilder {
            private static int stateMark = 1;
            private static int stateCursor = 0;

            public static Object dispatch(Object[] objects, int seed, int inverseSeed, int identityHash) {
                return applySetPayload(objects);
            }

            private ClientStartBuilder() {
                super(ClientStart.defaultInstanceAccess());
            }

            private static Object applySetPayload(Object[] objects) {
                ClientStartBuilder builder = (ClientStartBuilder) objects[0];
                Struct value = (Struct) objects[1];
                int next = stateCursor + 91;
                stateMark = next % 128;
                if (next % 2 == 0) {
                    builder.copyOnWrite();
                    ClientStart.setPayloadAccess(builder.instance, value);
                    ((Object) null).hashCode();
                    throw null;
                }
                builder.copyOnWrite();
                ClientStart.setPayloadAccess(builder.instance, value);
                return builder;
            }

            public final ClientStartBuilder setPayload(Struct value) {
                return (ClientStartBuilder) dispatch(new Object[]{this, value}, -1237892500, 1237892500, System.identityHashCode(this));
            }
        }
    }
}
