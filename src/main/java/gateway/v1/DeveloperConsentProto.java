/*
 * Defines two message types for developer consent: ConsentSettings holds an ordered list of
 * ConsentOption entries, and each ConsentOption carries a consent type number, an optional custom
 * type string and a choice number. Each message keeps its state in private fields that only
 * private mutators change, and its public Builder reaches those mutators by casting this.b after
 * calling hs(). Reading from bytes, buffers or streams goes through static parseFrom and
 * parseDelimitedFrom overloads, which hand DEFAULT_INSTANCE to j2_2 helpers. Nr answers the
 * runtime's requests for new instances, builders, field layout and a parser that is created
 * lazily. The two enums map wire numbers to constants, and getters fall back to UNRECOGNIZED where
 * forNumber returns null.
 */
package gateway.v1;

import com.google.protobuf.a0_2;
import com.google.protobuf.a_2;
import com.google.protobuf.h0_2;
import com.google.protobuf.j2_2;
import com.google.protobuf.n1_2;
import com.google.protobuf.o4;
import com.google.protobuf.r3_2;
import com.google.protobuf.u2_2;
import com.google.protobuf.v2_2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class DeveloperConsentProto {
    private DeveloperConsentProto() {
    }

    /**
     * The body is empty because no extensions are declared here, so any registry passed in is left
     * unchanged.
     */
    public static void registerAllExtensions(n1_2 registry) {
    }

    /**
     * Message with one repeated field, number 1, that keeps ConsentOption entries in insertion
     * order; its default state is an empty list.
     */
    public static final class ConsentSettings extends j2_2<ConsentSettings, ConsentSettings.Builder> implements ConsentSettingsOrBuilder {
        /**
         * Shared default that every parseFrom overload, both newBuilder factories, parser() and
         * several Nr cases start from.
         */
        private static final ConsentSettings DEFAULT_INSTANCE = new ConsentSettings();
        public static final int OPTIONS_FIELD_NUMBER = 1;
        /**
         * Stays null until Nr's GET_PARSER case first runs; volatile, so the double-checked
         * locking there hands other threads a fully built parser.
         */
        private static volatile o4<ConsentSettings> PARSER;
        /**
         * Starts as the list returned by j2_2.Tr(). Every mutator except clearOptions calls
         * ensureOptionsIsMutable before changing it.
         */
        private u2_2.k_2<ConsentOption> options_ = j2_2.Tr();

        static {
            // Runs once when the class loads, passing the class and its default to j2_2.Ls before
            // any parse or builder call can use them.
            j2_2.Ls(ConsentSettings.class, DEFAULT_INSTANCE);
        }

        /**
         * Reads are passed to the message held in this.b. Every write calls hs() first, then
         * invokes the matching private mutator, and returns this so calls can be chained.
         */
        public static final class Builder extends j2_2.b_2<ConsentSettings, Builder> implements ConsentSettingsOrBuilder {
            @Override // gateway.v1.DeveloperConsentProto.ConsentSettingsOrBuilder
            public List<ConsentOption> getOptionsList() {
                // Wrapped so that callers cannot edit the list directly; changes have to go
                // through the add, set, remove and clear methods.
                return Collections.unmodifiableList(((ConsentSettings) this.b).getOptionsList());
            }

            @Override // gateway.v1.DeveloperConsentProto.ConsentSettingsOrBuilder
            public int getOptionsCount() {
                return ((ConsentSettings) this.b).getOptionsCount();
            }

            @Override // gateway.v1.DeveloperConsentProto.ConsentSettingsOrBuilder
            public ConsentOption getOptions(int i) {
                return ((ConsentSettings) this.b).getOptions(i);
            }

            public Builder addAllOptions(Iterable<? extends ConsentOption> iterable) {
                hs();
                ((ConsentSettings) this.b).addAllOptions(iterable);
                return this;
            }

            /**
             * Inserts at position i and shifts later entries right, so i may range from 0 to
             * getOptionsCount(). A null consentOption fails at the message's getClass() check.
             */
            public Builder addOptions(int i, ConsentOption consentOption) {
                hs();
                ((ConsentSettings) this.b).addOptions(i, consentOption);
                return this;
            }

            /**
             * The builder is built at the moment of the call, and its built result, not the
             * builder, is what gets stored.
             */
            public Builder addOptions(int i, ConsentOption.Builder builder) {
                hs();
                ((ConsentSettings) this.b).addOptions(i, builder.build());
                return this;
            }

            public Builder addOptions(ConsentOption consentOption) {
                hs();
                ((ConsentSettings) this.b).addOptions(consentOption);
                return this;
            }

            public Builder addOptions(ConsentOption.Builder builder) {
                hs();
                ((ConsentSettings) this.b).addOptions(builder.build());
                return this;
            }

            public Builder clearOptions() {
                hs();
                ((ConsentSettings) this.b).clearOptions();
                return this;
            }

            /**
             * Removes index i and shifts later entries left; with three entries, only 0, 1 and 2
             * are valid.
             */
            public Builder removeOptions(int i) {
                hs();
                ((ConsentSettings) this.b).removeOptions(i);
                return this;
            }

            /**
             * Replaces the entry at i without changing the count. On an empty list, setOptions(0,
             * x) throws instead of appending.
             */
            public Builder setOptions(int i, ConsentOption consentOption) {
                hs();
                ((ConsentSettings) this.b).setOptions(i, consentOption);
                return this;
            }

            public Builder setOptions(int i, ConsentOption.Builder builder) {
                hs();
                ((ConsentSettings) this.b).setOptions(i, builder.build());
                return this;
            }

            /**
             * Constructed inside this class only, in Nr's NEW_BUILDER case, and always seeded with
             * DEFAULT_INSTANCE.
             */
            private Builder() {
                super(ConsentSettings.DEFAULT_INSTANCE);
            }
        }

        /**
         * Within this class, instances are created only for DEFAULT_INSTANCE and in Nr's
         * NEW_MUTABLE_INSTANCE case.
         */
        private ConsentSettings() {
        }

        @Override // gateway.v1.DeveloperConsentProto.ConsentSettingsOrBuilder
        public List<ConsentOption> getOptionsList() {
            // Returns the field itself, whereas the Builder's version wraps the same list in an
            // unmodifiable view.
            return this.options_;
        }

        /**
         * Returns the same list object as getOptionsList, typed by the read-only interface; no
         * conversion is needed because ConsentOption implements ConsentOptionOrBuilder.
         */
        public List<? extends ConsentOptionOrBuilder> getOptionsOrBuilderList() {
            return this.options_;
        }

        @Override // gateway.v1.DeveloperConsentProto.ConsentSettingsOrBuilder
        public int getOptionsCount() {
            return this.options_.size();
        }

        @Override // gateway.v1.DeveloperConsentProto.ConsentSettingsOrBuilder
        public ConsentOption getOptions(int i) {
            return this.options_.get(i);
        }

        public ConsentOptionOrBuilder getOptionsOrBuilder(int i) {
            return this.options_.get(i);
        }

        // Replaces a frozen list with a modifiable copy before writing to it.
        private void ensureOptionsIsMutable() {
            if (!this.options_.E()) {
                this.options_ = j2_2.ns(this.options_);
            }
        }

        private void setOptions(int i, ConsentOption consentOption) {
            // getClass() acts as a null check. A null argument throws NullPointerException here,
            // before the list is touched, so a failed call leaves options_ unchanged.
            consentOption.getClass();
            // Runs before set, so the write never lands on a list for which E() returned false.
            ensureOptionsIsMutable();
            this.options_.set(i, consentOption);
        }

        private void addOptions(ConsentOption consentOption) {
            consentOption.getClass();
            ensureOptionsIsMutable();
            this.options_.add(consentOption);
        }

        private void addOptions(int i, ConsentOption consentOption) {
            consentOption.getClass();
            ensureOptionsIsMutable();
            this.options_.add(i, consentOption);
        }

        /**
         * The list is made writable once, and then a_2.c6 receives both the iterable and the list.
         * With an empty iterable, the field may still be replaced by ensureOptionsIsMutable even
         * though nothing is added.
         */
        private void addAllOptions(Iterable<? extends ConsentOption> iterable) {
            ensureOptionsIsMutable();
            a_2.c6(iterable, this.options_);
        }

        /**
         * Assigns a new list from j2_2.Tr() instead of clearing in place. No writable copy is
         * needed first, and a list obtained earlier from getOptionsList is not modified by this
         * method.
         */
        private void clearOptions() {
            this.options_ = j2_2.Tr();
        }

        /**
         * Unlike clearOptions, this edits the existing list, so the list has to be made writable
         * first.
         */
        private void removeOptions(int i) {
            ensureOptionsIsMutable();
            this.options_.remove(i);
        }

        public static ConsentSettings getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Both factories go through DEFAULT_INSTANCE; the one-argument form also passes the given
         * message to op.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.kp();
        }

        public static Builder newBuilder(ConsentSettings consentSettings) {
            return (Builder) DEFAULT_INSTANCE.op(consentSettings);
        }

        /**
         * The parseFrom overloads differ only in input type and in whether an extension registry
         * is passed. Each hands DEFAULT_INSTANCE to a j2_2 helper and casts the result. The byte,
         * buffer and a0_2 forms declare v2_2, while the stream and h0_2 forms declare IOException.
         */
        public static ConsentSettings parseFrom(ByteBuffer byteBuffer) throws v2_2 {
            return (ConsentSettings) j2_2.Bs(DEFAULT_INSTANCE, byteBuffer);
        }

        public static ConsentSettings parseFrom(ByteBuffer byteBuffer, n1_2 extensionRegistry) throws v2_2 {
            return (ConsentSettings) j2_2.Cs(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static ConsentSettings parseFrom(a0_2 bytes) throws v2_2 {
            return (ConsentSettings) j2_2.vs(DEFAULT_INSTANCE, bytes);
        }

        public static ConsentSettings parseFrom(a0_2 bytes, n1_2 extensionRegistry) throws v2_2 {
            return (ConsentSettings) j2_2.ws(DEFAULT_INSTANCE, bytes, extensionRegistry);
        }

        public static ConsentSettings parseFrom(byte[] data) throws v2_2 {
            return (ConsentSettings) j2_2.Ds(DEFAULT_INSTANCE, data);
        }

        public static ConsentSettings parseFrom(byte[] data, n1_2 extensionRegistry) throws v2_2 {
            return (ConsentSettings) j2_2.Es(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConsentSettings parseFrom(InputStream inputStream) throws IOException {
            return (ConsentSettings) j2_2.ts(DEFAULT_INSTANCE, inputStream);
        }

        public static ConsentSettings parseFrom(InputStream inputStream, n1_2 extensionRegistry) throws IOException {
            return (ConsentSettings) j2_2.us(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        /**
         * These use the zs and As helpers rather than the ts and us helpers behind the plain
         * stream overloads, following the protobuf delimited form in which a length prefix comes
         * before each message.
         */
        public static ConsentSettings parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (ConsentSettings) j2_2.zs(DEFAULT_INSTANCE, inputStream);
        }

        public static ConsentSettings parseDelimitedFrom(InputStream inputStream, n1_2 extensionRegistry) throws IOException {
            return (ConsentSettings) j2_2.As(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static ConsentSettings parseFrom(h0_2 input) throws IOException {
            return (ConsentSettings) j2_2.xs(DEFAULT_INSTANCE, input);
        }

        public static ConsentSettings parseFrom(h0_2 input, n1_2 extensionRegistry) throws IOException {
            return (ConsentSettings) j2_2.ys(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static o4<ConsentSettings> parser() {
            return DEFAULT_INSTANCE.z0();
        }

        @Override // com.google.protobuf.j2_2
        protected final Object Nr(j2_2.i_2 method, Object obj, Object obj2) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ConsentSettings();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    // The array pairs the field name options_ with ConsentOption.class, the
                    // element type of the list. The field is referred to here by name, so this
                    // string and the field declaration have to change together.
                    return j2_2.ps(DEFAULT_INSTANCE, "", new Object[]{"options_", ConsentOption.class});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking: the unsynchronized read keeps the common path cheap,
                    // and the second read inside the lock stops two threads from each creating a
                    // parser, so at most one j2_2.c_2 is ever stored in PARSER.
                    o4<ConsentSettings> parser = PARSER;
                    if (parser == null) {
                        synchronized (ConsentSettings.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new j2_2.c_2<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // Always answers 1, and the SET case below stores nothing, so every instance
                    // reports the same value whatever its fields hold.
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Read-only view implemented by both the message and its Builder, so code that only reads
     * options can accept either.
     */
    public interface ConsentSettingsOrBuilder extends r3_2 {
        ConsentOption getOptions(int i);

        int getOptionsCount();

        List<ConsentOption> getOptionsList();
    }

    /**
     * Message with three fields. type (number 1) and value (number 3) are stored as raw ints, and
     * customType (number 2) is a String whose presence is tracked in bit 0 of bitField0_.
     */
    public static final class ConsentOption extends j2_2<ConsentOption, ConsentOption.Builder> implements ConsentOptionOrBuilder {
        public static final int CUSTOM_TYPE_FIELD_NUMBER = 2;
        /**
         * Shared default with type_ and value_ at 0 and the presence bit clear; clearCustomType
         * copies its customType back.
         */
        private static final ConsentOption DEFAULT_INSTANCE = new ConsentOption();
        private static volatile o4<ConsentOption> PARSER = null;
        public static final int TYPE_FIELD_NUMBER = 1;
        public static final int VALUE_FIELD_NUMBER = 3;
        /**
         * Bit 0 (mask 1) records that customType was set. setCustomType and setCustomTypeBytes set
         * it and clearCustomType clears it; type_ and value_ have no presence bit.
         */
        private int bitField0_;
        private String customType_ = "";
        /**
         * Raw wire number for ConsentType, which can hold any int, including numbers that
         * forNumber does not know. For example, after setTypeValue(9), getTypeValue() returns 9.
         */
        private int type_;
        /**
         * Raw wire number for ConsentChoice, handled the same way as type_. For example,
         * setValueValue(2) makes getValue() return DEVELOPER_CONSENT_CHOICE_FALSE.
         */
        private int value_;

        static {
            j2_2.Ls(ConsentOption.class, DEFAULT_INSTANCE);
        }

        /**
         * Same delegation pattern as the ConsentSettings Builder: reads go to this.b, and writes
         * call hs() and then a private mutator.
         */
        public static final class Builder extends j2_2.b_2<ConsentOption, Builder> implements ConsentOptionOrBuilder {
            @Override // gateway.v1.DeveloperConsentProto.ConsentOptionOrBuilder
            public String getCustomType() {
                return ((ConsentOption) this.b).getCustomType();
            }

            @Override // gateway.v1.DeveloperConsentProto.ConsentOptionOrBuilder
            public a0_2 getCustomTypeBytes() {
                return ((ConsentOption) this.b).getCustomTypeBytes();
            }

            @Override // gateway.v1.DeveloperConsentProto.ConsentOptionOrBuilder
            public int getTypeValue() {
                return ((ConsentOption) this.b).getTypeValue();
            }

            @Override // gateway.v1.DeveloperConsentProto.ConsentOptionOrBuilder
            public ConsentType getType() {
                return ((ConsentOption) this.b).getType();
            }

            @Override // gateway.v1.DeveloperConsentProto.ConsentOptionOrBuilder
            public ConsentChoice getValue() {
                return ((ConsentOption) this.b).getValue();
            }

            @Override // gateway.v1.DeveloperConsentProto.ConsentOptionOrBuilder
            public int getValueValue() {
                return ((ConsentOption) this.b).getValueValue();
            }

            public Builder clearCustomType() {
                hs();
                ((ConsentOption) this.b).clearCustomType();
                return this;
            }

            public Builder clearType() {
                hs();
                ((ConsentOption) this.b).clearType();
                return this;
            }

            public Builder clearValue() {
                hs();
                ((ConsentOption) this.b).clearValue();
                return this;
            }

            /**
             * A null str throws at the message's getClass() check, which happens after hs() has
             * already been called.
             */
            public Builder setCustomType(String str) {
                hs();
                ((ConsentOption) this.b).setCustomType(str);
                return this;
            }

            /**
             * The message passes the bytes to a_2.Q6 first. Only if that call returns normally is
             * the string stored and marked present.
             */
            public Builder setCustomTypeBytes(a0_2 bytes) {
                hs();
                ((ConsentOption) this.b).setCustomTypeBytes(bytes);
                return this;
            }

            /**
             * Passing ConsentType.UNRECOGNIZED throws IllegalArgumentException from its i()
             * method; use setTypeValue to store a number that has no constant.
             */
            public Builder setType(ConsentType consentType) {
                hs();
                ((ConsentOption) this.b).setType(consentType);
                return this;
            }

            public Builder setTypeValue(int i) {
                hs();
                ((ConsentOption) this.b).setTypeValue(i);
                return this;
            }

            public Builder setValue(ConsentChoice consentChoice) {
                hs();
                ((ConsentOption) this.b).setValue(consentChoice);
                return this;
            }

            public Builder setValueValue(int i) {
                hs();
                ((ConsentOption) this.b).setValueValue(i);
                return this;
            }

            private Builder() {
                super(ConsentOption.DEFAULT_INSTANCE);
            }

            @Override // gateway.v1.DeveloperConsentProto.ConsentOptionOrBuilder
            public boolean hasCustomType() {
                return ((ConsentOption) this.b).hasCustomType();
            }
        }

        private ConsentOption() {
        }

        @Override // gateway.v1.DeveloperConsentProto.ConsentOptionOrBuilder
        public int getTypeValue() {
            return this.type_;
        }

        @Override // gateway.v1.DeveloperConsentProto.ConsentOptionOrBuilder
        public ConsentType getType() {
            // forNumber returns null for unknown numbers, so this fallback maps, for example,
            // type_ = 7 to UNRECOGNIZED instead of returning null.
            ConsentType forNumber = ConsentType.forNumber(this.type_);
            return forNumber == null ? ConsentType.UNRECOGNIZED : forNumber;
        }

        private void setType(ConsentType consentType) {
            // Stores i(), the constant's number. For example, DEVELOPER_CONSENT_TYPE_PIPL_CONSENT
            // stores 3, while a null argument throws NullPointerException at this call.
            this.type_ = consentType.i();
        }

        private void setTypeValue(int i) {
            this.type_ = i;
        }

        /**
         * Zero is the number of DEVELOPER_CONSENT_TYPE_UNSPECIFIED, so after clearing, getType()
         * returns that constant.
         */
        private void clearType() {
            this.type_ = 0;
        }

        @Override // gateway.v1.DeveloperConsentProto.ConsentOptionOrBuilder
        public String getCustomType() {
            return this.customType_;
        }

        @Override // gateway.v1.DeveloperConsentProto.ConsentOptionOrBuilder
        public a0_2 getCustomTypeBytes() {
            // Converts the stored String through a0_2.Q on every call; nothing is kept between
            // calls.
            return a0_2.Q(this.customType_);
        }

        @Override // gateway.v1.DeveloperConsentProto.ConsentOptionOrBuilder
        public boolean hasCustomType() {
            // Reports the presence bit rather than the content. After any setCustomType call it
            // returns true whatever the string, and among the methods here only clearCustomType
            // makes it false again.
            return (this.bitField0_ & 1) != 0;
        }

        private void setCustomType(String str) {
            str.getClass();
            // Setting the flag happens after the null check above, so a null argument leaves both
            // the flag and the string unchanged.
            this.bitField0_ |= 1;
            this.customType_ = str;
        }

        private void clearCustomType() {
            // -2 has every bit set except bit 0 (binary ...11111110), so this clears only the
            // customType presence flag.
            this.bitField0_ &= -2;
            // Takes its value from the default instance rather than from a literal, so the cleared
            // field matches getDefaultInstance().
            this.customType_ = getDefaultInstance().getCustomType();
        }

        private void setCustomTypeBytes(a0_2 bytes) {
            a_2.Q6(bytes);
            this.customType_ = bytes.R0();
            // Here the flag is set after the string is stored, the reverse of setCustomType's
            // order. In both methods, a failure in an earlier step leaves the flag and the string
            // unchanged.
            this.bitField0_ |= 1;
        }

        @Override // gateway.v1.DeveloperConsentProto.ConsentOptionOrBuilder
        public int getValueValue() {
            return this.value_;
        }

        @Override // gateway.v1.DeveloperConsentProto.ConsentOptionOrBuilder
        public ConsentChoice getValue() {
            // Same fallback as getType: an unknown number such as 5 gives UNRECOGNIZED, while
            // getValueValue still returns 5.
            ConsentChoice forNumber = ConsentChoice.forNumber(this.value_);
            return forNumber == null ? ConsentChoice.UNRECOGNIZED : forNumber;
        }

        private void setValue(ConsentChoice consentChoice) {
            // Stores i(), so DEVELOPER_CONSENT_CHOICE_TRUE stores 1; UNRECOGNIZED throws
            // IllegalArgumentException instead of being stored.
            this.value_ = consentChoice.i();
        }

        private void setValueValue(int i) {
            this.value_ = i;
        }

        private void clearValue() {
            // Zero is the number of DEVELOPER_CONSENT_CHOICE_UNSPECIFIED, which getValue() then
            // returns.
            this.value_ = 0;
        }

        public static ConsentOption getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.kp();
        }

        public static Builder newBuilder(ConsentOption consentOption) {
            return (Builder) DEFAULT_INSTANCE.op(consentOption);
        }

        /**
         * Same set of parse overloads as ConsentSettings, each using this class's DEFAULT_INSTANCE
         * so that the cast result is a ConsentOption.
         */
        public static ConsentOption parseFrom(ByteBuffer byteBuffer) throws v2_2 {
            return (ConsentOption) j2_2.Bs(DEFAULT_INSTANCE, byteBuffer);
        }

        public static ConsentOption parseFrom(ByteBuffer byteBuffer, n1_2 extensionRegistry) throws v2_2 {
            return (ConsentOption) j2_2.Cs(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static ConsentOption parseFrom(a0_2 bytes) throws v2_2 {
            return (ConsentOption) j2_2.vs(DEFAULT_INSTANCE, bytes);
        }

        public static ConsentOption parseFrom(a0_2 bytes, n1_2 extensionRegistry) throws v2_2 {
            return (ConsentOption) j2_2.ws(DEFAULT_INSTANCE, bytes, extensionRegistry);
        }

        public static ConsentOption parseFrom(byte[] data) throws v2_2 {
            return (ConsentOption) j2_2.Ds(DEFAULT_INSTANCE, data);
        }

        public static ConsentOption parseFrom(byte[] data, n1_2 extensionRegistry) throws v2_2 {
            return (ConsentOption) j2_2.Es(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConsentOption parseFrom(InputStream inputStream) throws IOException {
            return (ConsentOption) j2_2.ts(DEFAULT_INSTANCE, inputStream);
        }

        public static ConsentOption parseFrom(InputStream inputStream, n1_2 extensionRegistry) throws IOException {
            return (ConsentOption) j2_2.us(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static ConsentOption parseDelimitedFrom(InputStream inputStream) throws IOException {
            return (ConsentOption) j2_2.zs(DEFAULT_INSTANCE, inputStream);
        }

        public static ConsentOption parseDelimitedFrom(InputStream inputStream, n1_2 extensionRegistry) throws IOException {
            return (ConsentOption) j2_2.As(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static ConsentOption parseFrom(h0_2 input) throws IOException {
            return (ConsentOption) j2_2.xs(DEFAULT_INSTANCE, input);
        }

        public static ConsentOption parseFrom(h0_2 input, n1_2 extensionRegistry) throws IOException {
            return (ConsentOption) j2_2.ys(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static o4<ConsentOption> parser() {
            return DEFAULT_INSTANCE.z0();
        }

        @Override // com.google.protobuf.j2_2
        protected final Object Nr(j2_2.i_2 method, Object obj, Object obj2) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ConsentOption();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    // bitField0_ comes first, followed by the field names in field-number order 1,
                    // 2, 3: type_, customType_, value_.
                    return j2_2.ps(DEFAULT_INSTANCE, "", new Object[]{"bitField0_", "type_", "customType_", "value_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    o4<ConsentOption> parser = PARSER;
                    if (parser == null) {
                        synchronized (ConsentOption.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new j2_2.c_2<>(DEFAULT_INSTANCE);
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
    }

    /**
     * Implemented by both ConsentOption and its Builder. getType and getValue convert numbers to
     * constants, while getTypeValue and getValueValue return them raw.
     */
    public interface ConsentOptionOrBuilder extends r3_2 {
        String getCustomType();

        a0_2 getCustomTypeBytes();

        ConsentType getType();

        int getTypeValue();

        ConsentChoice getValue();

        int getValueValue();

        boolean hasCustomType();
    }

    /**
     * Three known numbers, 0 to 2, plus UNRECOGNIZED at -1, which stands for any other number and
     * has no number of its own.
     */
    public enum ConsentChoice implements u2_2.c_2 {
        DEVELOPER_CONSENT_CHOICE_UNSPECIFIED(0),
        DEVELOPER_CONSENT_CHOICE_TRUE(1),
        DEVELOPER_CONSENT_CHOICE_FALSE(2),
        UNRECOGNIZED(-1);
        
        public static final int DEVELOPER_CONSENT_CHOICE_FALSE_VALUE = 2;
        public static final int DEVELOPER_CONSENT_CHOICE_TRUE_VALUE = 1;
        public static final int DEVELOPER_CONSENT_CHOICE_UNSPECIFIED_VALUE = 0;
        /**
         * Exposes forNumber through the u2_2.d_2 interface, returning null for unknown numbers
         * just as forNumber does.
         */
        private static final u2_2.d_2<ConsentChoice> internalValueMap = new u2_2.d_2<ConsentChoice>() {
            @Override
            public ConsentChoice a(int i) {
                return ConsentChoice.forNumber(i);
            }
        };
        private final int value;

        /**
         * Returns true for exactly 0, 1 and 2, the numbers that forNumber maps to a constant. It
         * rejects -1 even though UNRECOGNIZED holds that value.
         */
        private static final class ChoiceVerifier implements u2_2.e_2 {
            static final u2_2.e_2 INSTANCE = new ChoiceVerifier();

            @Override // com.google.protobuf.u2_2.e_2
            public boolean a(int i) {
                return ConsentChoice.forNumber(i) != null;
            }
        }

        private ConsentChoice(int i) {
            this.value = i;
        }

        /**
         * Alias of forNumber that gives identical results.
         */
        @Deprecated
        public static ConsentChoice valueOfNumber(int i) {
            return forNumber(i);
        }

        /**
         * For example, 1 gives DEVELOPER_CONSENT_CHOICE_TRUE and 2 gives
         * DEVELOPER_CONSENT_CHOICE_FALSE. It never returns UNRECOGNIZED; callers such as
         * ConsentOption.getValue substitute it themselves.
         */
        public static ConsentChoice forNumber(int i) {
            if (i == 0) {
                return DEVELOPER_CONSENT_CHOICE_UNSPECIFIED;
            }
            if (i == 1) {
                return DEVELOPER_CONSENT_CHOICE_TRUE;
            }
            // Every number other than 0, 1 and 2 ends here, including -1.
            if (i != 2) {
                return null;
            }
            return DEVELOPER_CONSENT_CHOICE_FALSE;
        }

        public static u2_2.d_2<ConsentChoice> internalGetValueMap() {
            return internalValueMap;
        }

        @Override // com.google.protobuf.u2_2.c_2
        public final int i() {
            // UNRECOGNIZED has no wire number, so asking for one throws; this is why
            // ConsentOption.setValue cannot store UNRECOGNIZED.
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        public static u2_2.e_2 internalGetVerifier() {
            return ChoiceVerifier.INSTANCE;
        }
    }

    /**
     * Seven known numbers, 0 to 6, plus UNRECOGNIZED at -1. ConsentOption stores the raw number
     * and converts it through forNumber when the type is read.
     */
    public enum ConsentType implements u2_2.c_2 {
        DEVELOPER_CONSENT_TYPE_UNSPECIFIED(0),
        DEVELOPER_CONSENT_TYPE_CUSTOM(1),
        DEVELOPER_CONSENT_TYPE_NON_BEHAVIORAL(2),
        DEVELOPER_CONSENT_TYPE_PIPL_CONSENT(3),
        DEVELOPER_CONSENT_TYPE_PRIVACY_CONSENT(4),
        DEVELOPER_CONSENT_TYPE_GDPR_CONSENT(5),
        DEVELOPER_CONSENT_TYPE_USER_OVER_AGE_LIMIT(6),
        UNRECOGNIZED(-1);
        
        public static final int DEVELOPER_CONSENT_TYPE_CUSTOM_VALUE = 1;
        public static final int DEVELOPER_CONSENT_TYPE_GDPR_CONSENT_VALUE = 5;
        public static final int DEVELOPER_CONSENT_TYPE_NON_BEHAVIORAL_VALUE = 2;
        public static final int DEVELOPER_CONSENT_TYPE_PIPL_CONSENT_VALUE = 3;
        public static final int DEVELOPER_CONSENT_TYPE_PRIVACY_CONSENT_VALUE = 4;
        public static final int DEVELOPER_CONSENT_TYPE_UNSPECIFIED_VALUE = 0;
        public static final int DEVELOPER_CONSENT_TYPE_USER_OVER_AGE_LIMIT_VALUE = 6;
        /**
         * Exposes forNumber through the u2_2.d_2 interface, with null for any number outside 0 to
         * 6.
         */
        private static final u2_2.d_2<ConsentType> internalValueMap = new u2_2.d_2<ConsentType>() {
            @Override
            public ConsentType a(int i) {
                return ConsentType.forNumber(i);
            }
        };
        private final int value;

        /**
         * Returns true for 0 through 6 and false otherwise, matching forNumber's switch.
         */
        private static final class TypeVerifier implements u2_2.e_2 {
            static final u2_2.e_2 INSTANCE = new TypeVerifier();

            @Override // com.google.protobuf.u2_2.e_2
            public boolean a(int i) {
                return ConsentType.forNumber(i) != null;
            }
        }

        private ConsentType(int i) {
            this.value = i;
        }

        @Deprecated
        public static ConsentType valueOfNumber(int i) {
            return forNumber(i);
        }

        /**
         * Numbers 0 to 6 map one to one onto the constants in declaration order. For example, 5
         * gives DEVELOPER_CONSENT_TYPE_GDPR_CONSENT, while 7 or -1 give null.
         */
        public static ConsentType forNumber(int i) {
            switch (i) {
                case 0:
                    return DEVELOPER_CONSENT_TYPE_UNSPECIFIED;
                case 1:
                    return DEVELOPER_CONSENT_TYPE_CUSTOM;
                case 2:
                    return DEVELOPER_CONSENT_TYPE_NON_BEHAVIORAL;
                case 3:
                    return DEVELOPER_CONSENT_TYPE_PIPL_CONSENT;
                case 4:
                    return DEVELOPER_CONSENT_TYPE_PRIVACY_CONSENT;
                case 5:
                    return DEVELOPER_CONSENT_TYPE_GDPR_CONSENT;
                case 6:
                    return DEVELOPER_CONSENT_TYPE_USER_OVER_AGE_LIMIT;
                default:
                    return null;
            }
        }

        public static u2_2.d_2<ConsentType> internalGetValueMap() {
            return internalValueMap;
        }

        @Override // com.google.protobuf.u2_2.c_2
        public final int i() {
            // Same rule as ConsentChoice.i(): the -1 held by UNRECOGNIZED is never returned, so
            // ConsentOption.setType(UNRECOGNIZED) fails here.
            if (this != UNRECOGNIZED) {
                return this.value;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }

        public static u2_2.e_2 internalGetVerifier() {
            return TypeVerifier.INSTANCE;
        }
    }
}
