/*
 * Defines two immutable protocol-buffer lite messages. CampaignState holds two ordered lists of
 * Campaign records. Campaign holds a version number, a byte payload, a placement string, a byte
 * identifier and two optional timestamps. Reads go straight to each message's fields. Writes reach
 * the private mutators only through the nested Builder, which calls copyOnWrite first. Parsing,
 * builder creation and the field layout all go through GeneratedMessageLite, using each class's
 * static DEFAULT_INSTANCE as the template and dynamicMethod as the hook the runtime calls back
 * into.
 */
package gateway.v1;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class CampaignsProto {
  /**
   * The private constructor leaves the class as a namespace only; all useful members are the
   * nested static types.
   */
  private CampaignsProto() {}

  /**
   * Read-only view implemented by both CampaignState and its Builder, so code that only reads can
   * accept either one.
   */
  public interface CampaignStateOrBuilder extends MessageLiteOrBuilder {
    List<Campaign>
        getLoadedCampaignsList();
    Campaign getLoadedCampaigns(int index);
    int getLoadedCampaignsCount();

    List<Campaign>
        getShownCampaignsList();
    Campaign getShownCampaigns(int index);
    int getShownCampaignsCount();
  }
  /**
   * A message with two independent repeated Campaign fields, numbered 1 and 2 on the wire; the
   * order of each list is kept exactly as added or parsed.
   */
  public static final class CampaignState extends
      GeneratedMessageLite<
          CampaignState, CampaignState.Builder> implements
      CampaignStateOrBuilder {
    /**
     * Private so instances come only from dynamicMethod NEW_MUTABLE_INSTANCE, the static
     * initializer, or the runtime's parsers.
     */
    private CampaignState() {}
    /**
     * Wire tag for the loaded list; changing it makes previously encoded data decode into the
     * wrong field or be skipped.
     */
    public static final int LOADED_CAMPAIGNS_FIELD_NUMBER = 1;
    /**
     * Starts as the shared empty list, which is not modifiable, so every mutator below must call
     * ensureLoadedCampaignsIsMutable before writing.
     */
    private Internal.ProtobufList<Campaign> loadedCampaigns_ = emptyProtobufList();
    @Override
    public List<Campaign> getLoadedCampaignsList() {
      // Returns the internal list itself rather than a copy; the Builder wraps it in an
      // unmodifiable view before handing it out.
      return loadedCampaigns_;
    }
    public List<? extends CampaignOrBuilder>
        getLoadedCampaignsOrBuilderList() {
      return loadedCampaigns_;
    }
    @Override
    public int getLoadedCampaignsCount() {
      return loadedCampaigns_.size();
    }
    @Override
    public Campaign getLoadedCampaigns(int index) {
      // Follows the List contract, so an index outside 0 to count minus one throws
      // IndexOutOfBoundsException.
      return loadedCampaigns_.get(index);
    }
    public CampaignOrBuilder getLoadedCampaignsOrBuilder(int index) {
      return loadedCampaigns_.get(index);
    }
    /**
     * Swaps an unmodifiable list, either the shared empty one or one frozen after parsing or
     * building, for a modifiable copy, so later writes never touch a list another message still
     * holds.
     */
    private void ensureLoadedCampaignsIsMutable() {
      if (!loadedCampaigns_.isModifiable()) {
        loadedCampaigns_ = GeneratedMessageLite.mutableCopy(loadedCampaigns_);
      }
    }
    private void setLoadedCampaigns(int index, Campaign value) {
      // Calling getClass throws NullPointerException for a null value before the list is copied or
      // changed, so a null never enters the list.
      value.getClass();
  ensureLoadedCampaignsIsMutable();
      // Replaces an existing element only; the index must already exist, so set cannot grow the
      // list.
      loadedCampaigns_.set(index, value);
    }
    private void addLoadedCampaigns(Campaign value) {
      value.getClass();
  ensureLoadedCampaignsIsMutable();
      loadedCampaigns_.add(value);
    }
    private void addLoadedCampaigns(
        int index, Campaign value) {
      value.getClass();
  ensureLoadedCampaignsIsMutable();
      // Inserts and shifts later elements right; an index equal to the size appends, so adding at
      // 2 to [a, b] gives [a, b, x].
      loadedCampaigns_.add(index, value);
    }
    private void addAllLoadedCampaigns(
        Iterable<? extends Campaign> values) {
  ensureLoadedCampaignsIsMutable();
      // Appends the elements of values in their iteration order after any existing ones.
      AbstractMessageLite.addAll(
          values, loadedCampaigns_);
    }
    private void clearLoadedCampaigns() {
      // Points the field back at the shared empty list instead of clearing in place, so a list
      // shared with an already built message stays intact.
      loadedCampaigns_ = GeneratedMessageLite.emptyProtobufList();
    }
    private void removeLoadedCampaigns(int index) {
  ensureLoadedCampaignsIsMutable();
      // Removes by position and shifts later elements left; removing index 0 from [a, b, c] leaves
      // [b, c].
      loadedCampaigns_.remove(index);
    }

    public static final int SHOWN_CAMPAIGNS_FIELD_NUMBER = 2;
    /**
     * Mirrors loadedCampaigns_ under field number 2, and the same copy-before-write rule applies
     * through ensureShownCampaignsIsMutable.
     */
    private Internal.ProtobufList<Campaign> shownCampaigns_ = emptyProtobufList();
    @Override
    public List<Campaign> getShownCampaignsList() {
      return shownCampaigns_;
    }
    public List<? extends CampaignOrBuilder>
        getShownCampaignsOrBuilderList() {
      return shownCampaigns_;
    }
    @Override
    public int getShownCampaignsCount() {
      return shownCampaigns_.size();
    }
    @Override
    public Campaign getShownCampaigns(int index) {
      return shownCampaigns_.get(index);
    }
    public CampaignOrBuilder getShownCampaignsOrBuilder(int index) {
      return shownCampaigns_.get(index);
    }
    /**
     * Same copy-before-write guard as ensureLoadedCampaignsIsMutable, applied to the shown list.
     */
    private void ensureShownCampaignsIsMutable() {
      if (!shownCampaigns_.isModifiable()) {
        shownCampaigns_ = GeneratedMessageLite.mutableCopy(shownCampaigns_);
      }
    }
    private void setShownCampaigns(int index, Campaign value) {
      value.getClass();
  ensureShownCampaignsIsMutable();
      shownCampaigns_.set(index, value);
    }
    private void addShownCampaigns(Campaign value) {
      value.getClass();
  ensureShownCampaignsIsMutable();
      shownCampaigns_.add(value);
    }
    private void addShownCampaigns(
        int index, Campaign value) {
      value.getClass();
  ensureShownCampaignsIsMutable();
      shownCampaigns_.add(index, value);
    }
    private void addAllShownCampaigns(
        Iterable<? extends Campaign> values) {
  ensureShownCampaignsIsMutable();
      AbstractMessageLite.addAll(
          values, shownCampaigns_);
    }
    private void clearShownCampaigns() {
      // Resets to the shared empty list, like clearLoadedCampaigns.
      shownCampaigns_ = GeneratedMessageLite.emptyProtobufList();
    }
    private void removeShownCampaigns(int index) {
  ensureShownCampaignsIsMutable();
      shownCampaigns_.remove(index);
    }

    /**
     * Each parse overload hands DEFAULT_INSTANCE to the runtime as the template for the result;
     * malformed bytes raise InvalidProtocolBufferException instead of returning a partial message.
     */
    public static CampaignState parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CampaignState parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CampaignState parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CampaignState parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CampaignState parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static CampaignState parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static CampaignState parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.ts(DEFAULT_INSTANCE, input);
    }
    public static CampaignState parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.us(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static CampaignState parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.zs(DEFAULT_INSTANCE, input);
    }
    public static CampaignState parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.As(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * The CodedInputStream overloads read from a stream the caller already positioned and
     * configured.
     */
    public static CampaignState parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static CampaignState parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The returned builder starts from the empty default message; nothing is copied until the
     * first mutation.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(CampaignState prototype) {
      // Starts the builder from the prototype's field values, so later edits change only the
      // builder's copy, never the prototype.
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Mutable front for CampaignState: reads pass to the wrapped instance, and each write calls
     * copyOnWrite first and then uses the message's private mutator.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          CampaignState, Builder> implements
        CampaignStateOrBuilder {
      
      private Builder() {
        // Begins with DEFAULT_INSTANCE as the wrapped instance; copyOnWrite is what keeps the
        // first write from modifying that shared default.
        super(DEFAULT_INSTANCE);
      }


      @Override
      public List<Campaign> getLoadedCampaignsList() {
        // Wrapped unmodifiable so callers cannot edit the list directly and bypass copyOnWrite.
        return Collections.unmodifiableList(
            ((CampaignState) instance).getLoadedCampaignsList());
      }
      @Override
      public int getLoadedCampaignsCount() {
        // Reads need no copy, so only the write methods call copyOnWrite.
        return instance.getLoadedCampaignsCount();
      }
      @Override
      public Campaign getLoadedCampaigns(int index) {
        return instance.getLoadedCampaigns(index);
      }
      public Builder setLoadedCampaigns(
          int index, Campaign value) {
        // copyOnWrite makes sure the wrapped instance is not one already handed out by build, so
        // the list change below cannot leak into a finished message.
        copyOnWrite();
  ((CampaignState) instance).setLoadedCampaigns(index, value);
        return this;
      }
      public Builder setLoadedCampaigns(
          int index, Campaign.Builder builderForValue) {
        // builderForValue.build() takes a snapshot at call time; changes made to that builder
        // afterwards do not reach this list.
        copyOnWrite();
  ((CampaignState) instance).setLoadedCampaigns(
            index, builderForValue.build());
        return this;
      }
      public Builder addLoadedCampaigns(Campaign value) {
        copyOnWrite();
  ((CampaignState) instance).addLoadedCampaigns(value);
        return this;
      }
      public Builder addLoadedCampaigns(
          int index, Campaign value) {
        copyOnWrite();
  ((CampaignState) instance).addLoadedCampaigns(index, value);
        return this;
      }
      public Builder addLoadedCampaigns(
          Campaign.Builder builderForValue) {
        copyOnWrite();
  ((CampaignState) instance).addLoadedCampaigns(
            builderForValue.build());
        return this;
      }
      public Builder addLoadedCampaigns(
          int index, Campaign.Builder builderForValue) {
        copyOnWrite();
  ((CampaignState) instance).addLoadedCampaigns(
            index, builderForValue.build());
        return this;
      }
      public Builder addAllLoadedCampaigns(
          Iterable<? extends Campaign> values) {
        // Appends after the current elements without clearing first; call clearLoadedCampaigns
        // before it to replace the list.
        copyOnWrite();
  ((CampaignState) instance).addAllLoadedCampaigns(
            values);
        return this;
      }
      public Builder clearLoadedCampaigns() {
        copyOnWrite();
  ((CampaignState) instance).clearLoadedCampaigns();
        return this;
      }
      public Builder removeLoadedCampaigns(int index) {
        // Same position rules as the message-side remove; a bad index throws after copyOnWrite has
        // already run.
        copyOnWrite();
  ((CampaignState) instance).removeLoadedCampaigns(index);
        return this;
      }

      @Override
      public List<Campaign> getShownCampaignsList() {
        // Same unmodifiable wrapping as the loaded list, for the same reason.
        return Collections.unmodifiableList(
            ((CampaignState) instance).getShownCampaignsList());
      }
      @Override
      public int getShownCampaignsCount() {
        return instance.getShownCampaignsCount();
      }
      @Override
      public Campaign getShownCampaigns(int index) {
        return instance.getShownCampaigns(index);
      }
      public Builder setShownCampaigns(
          int index, Campaign value) {
        // Shown-list writers follow the same pattern as the loaded-list ones: copyOnWrite, then
        // the private mutator.
        copyOnWrite();
  ((CampaignState) instance).setShownCampaigns(index, value);
        return this;
      }
      public Builder setShownCampaigns(
          int index, Campaign.Builder builderForValue) {
        copyOnWrite();
  ((CampaignState) instance).setShownCampaigns(
            index, builderForValue.build());
        return this;
      }
      public Builder addShownCampaigns(Campaign value) {
        copyOnWrite();
  ((CampaignState) instance).addShownCampaigns(value);
        return this;
      }
      public Builder addShownCampaigns(
          int index, Campaign value) {
        copyOnWrite();
  ((CampaignState) instance).addShownCampaigns(index, value);
        return this;
      }
      public Builder addShownCampaigns(
          Campaign.Builder builderForValue) {
        copyOnWrite();
  ((CampaignState) instance).addShownCampaigns(
            builderForValue.build());
        return this;
      }
      public Builder addShownCampaigns(
          int index, Campaign.Builder builderForValue) {
        copyOnWrite();
  ((CampaignState) instance).addShownCampaigns(
            index, builderForValue.build());
        return this;
      }
      public Builder addAllShownCampaigns(
          Iterable<? extends Campaign> values) {
        copyOnWrite();
  ((CampaignState) instance).addAllShownCampaigns(
            values);
        return this;
      }
      public Builder clearShownCampaigns() {
        copyOnWrite();
  ((CampaignState) instance).clearShownCampaigns();
        return this;
      }
      public Builder removeShownCampaigns(int index) {
        copyOnWrite();
  ((CampaignState) instance).removeShownCampaigns(index);
        return this;
      }
    }
    /**
     * Callback the lite runtime uses to create instances and builders, describe the schema and
     * fetch the parser; each case returns a value the runtime casts to the type it expects.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Returns a fresh message with both lists empty; the runtime fills it while parsing or
          // when a builder copies.
          return new CampaignState();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            // Pairs each list field's name with its element class, Campaign, so the runtime can
            // read and write the fields by name; renaming a field without updating this array
            // breaks the schema.
            Object[] objects = new Object[] {
              "loadedCampaigns_",
              Campaign.class,
              "shownCampaigns_",
              Campaign.class,
            };
            String info = "";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked creation: the volatile read skips locking once PARSER is set, and the
          // second read inside the lock stops two threads that both saw null from building two
          // parsers.
          Parser<CampaignState> parser = PARSER;
          if (parser == null) {
            synchronized (CampaignState.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          // Always reports the message as initialized, since the schema here has no required
          // fields to check.
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          // Nothing to store, because the answer above never changes.
          return null;
        }
      }
      // Reached for any method kind not handled above.
      throw new UnsupportedOperationException();
    }


    private static final CampaignState DEFAULT_INSTANCE;
    static {
      CampaignState defaultInstance = new CampaignState();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        CampaignState.class, defaultInstance);
    }

    public static CampaignState getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile so a parser published inside the GET_PARSER lock is visible to threads that read it
     * without locking.
     */
    private static volatile Parser<CampaignState> PARSER;

    public static Parser<CampaignState> parser() {
      // Goes through getParserForType, which reaches the GET_PARSER case and its lazily created
      // shared parser.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by Campaign and its Builder.
   */
  public interface CampaignOrBuilder extends MessageLiteOrBuilder {
    int getDataVersion();
    ByteString getData();
    String getPlacementId();
    ByteString
        getPlacementIdBytes();
    ByteString getImpressionOpportunityId();
    boolean hasLoadTimestamp();
    TimestampProto.Timestamp getLoadTimestamp();
    boolean hasShowTimestamp();
    TimestampProto.Timestamp getShowTimestamp();
  }
  /**
   * One campaign record: scalar and byte fields numbered 1 to 4, and two nested timestamps
   * numbered 5 and 6.
   */
  public static final class Campaign extends
      GeneratedMessageLite<
          Campaign, Campaign.Builder> implements
      CampaignOrBuilder {
    /**
     * Sets non-null empty defaults so getData, getPlacementId and getImpressionOpportunityId never
     * return null, even on a message with nothing set.
     */
    private Campaign() {
      data_ = ByteString.EMPTY;
      placementId_ = "";
      impressionOpportunityId_ = ByteString.EMPTY;
    }
    /**
     * Only bit 0x1 is used, marking that showTimestamp_ was set or merged; hasShowTimestamp reads
     * it.
     */
    private int bitField0_;
    public static final int DATA_VERSION_FIELD_NUMBER = 1;
    /**
     * Defaults to 0, which the getter also returns for a message parsed without this field.
     */
    private int dataVersion_;
    @Override
    public int getDataVersion() {
      return dataVersion_;
    }
    private void setDataVersion(int value) {
      
      dataVersion_ = value;
    }
    private void clearDataVersion() {
      // Resetting to 0 makes the field match an unset one.
      dataVersion_ = 0;
    }

    public static final int DATA_FIELD_NUMBER = 2;
    private ByteString data_;
    @Override
    public ByteString getData() {
      return data_;
    }
    private void setData(ByteString value) {
      // Throws NullPointerException on null before data_ changes.
      value.getClass();
  
      data_ = value;
    }
    private void clearData() {
      
      // Copies the default instance's value, which the constructor set to ByteString.EMPTY.
      data_ = getDefaultInstance().getData();
    }

    public static final int PLACEMENT_ID_FIELD_NUMBER = 3;
    private String placementId_;
    @Override
    public String getPlacementId() {
      return placementId_;
    }
    @Override
    public ByteString
        getPlacementIdBytes() {
      // Encodes the string afresh on each call; "ab" gives 2 bytes and "é" gives 2 bytes, so the
      // length can exceed the string's character count.
      return ByteString.copyFromUtf8(placementId_);
    }
    private void setPlacementId(
        String value) {
      value.getClass();
  
      placementId_ = value;
    }
    private void clearPlacementId() {
      
      // Restores the default instance's value, the empty string set in the constructor.
      placementId_ = getDefaultInstance().getPlacementId();
    }
    private void setPlacementIdBytes(
        ByteString value) {
      // Rejects bytes that are not valid UTF-8 by throwing before placementId_ is touched, so the
      // field always holds text that round-trips through getPlacementIdBytes.
      AbstractMessageLite.checkByteStringIsUtf8(value);

      placementId_ = value.toStringUtf8();
    }

    public static final int IMPRESSION_OPPORTUNITY_ID_FIELD_NUMBER = 4;
    private ByteString impressionOpportunityId_;
    @Override
    public ByteString getImpressionOpportunityId() {
      return impressionOpportunityId_;
    }
    private void setImpressionOpportunityId(ByteString value) {
      value.getClass();
  
      impressionOpportunityId_ = value;
    }
    private void clearImpressionOpportunityId() {
      
      // Restores ByteString.EMPTY from the default instance.
      impressionOpportunityId_ = getDefaultInstance().getImpressionOpportunityId();
    }

    public static final int LOAD_TIMESTAMP_FIELD_NUMBER = 5;
    /**
     * Null means no load timestamp; hasLoadTimestamp tests exactly that.
     */
    private TimestampProto.Timestamp loadTimestamp_;
    @Override
    public boolean hasLoadTimestamp() {
      return loadTimestamp_ != null;
    }
    @Override
    public TimestampProto.Timestamp getLoadTimestamp() {
      // Returns the shared default Timestamp when unset, so callers never get null and must use
      // hasLoadTimestamp to tell unset from default.
      return loadTimestamp_ == null ? TimestampProto.Timestamp.getDefaultInstance() : loadTimestamp_;
    }
    private void setLoadTimestamp(TimestampProto.Timestamp value) {
      value.getClass();
  // Stores the given object itself, without copying it.
  loadTimestamp_ = value;
      
      }
    /**
     * Going back to null makes hasLoadTimestamp false and getLoadTimestamp return the default.
     */
    private void clearLoadTimestamp() {  loadTimestamp_ = null;
      
    }
    private void mergeLoadTimestamp(TimestampProto.Timestamp value) {
      value.getClass();
  // When a non-default timestamp is already held, the two are merged field by field, with fields
  // set in value overriding and the rest kept. When nothing or the default is held, value is
  // stored as is.
  if (loadTimestamp_ != null &&
          loadTimestamp_ != TimestampProto.Timestamp.getDefaultInstance()) {
        // buildPartial builds the merged result without the required-field check that build would
        // run.
        loadTimestamp_ =
          TimestampProto.Timestamp.newBuilder(loadTimestamp_).mergeFrom(value).buildPartial();
      } else {
        loadTimestamp_ = value;
      }
      
    }

    public static final int SHOW_TIMESTAMP_FIELD_NUMBER = 6;
    private TimestampProto.Timestamp showTimestamp_;
    @Override
    public boolean hasShowTimestamp() {
      // Presence comes from bit 0x1 of bitField0_, not from a null test; a bitField0_ of 1 reports
      // true.
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public TimestampProto.Timestamp getShowTimestamp() {
      // Returns the shared default Timestamp whenever showTimestamp_ is null.
      return showTimestamp_ == null ? TimestampProto.Timestamp.getDefaultInstance() : showTimestamp_;
    }
    private void setShowTimestamp(TimestampProto.Timestamp value) {
      value.getClass();
  showTimestamp_ = value;
      // Sets bit 0x1 so hasShowTimestamp reports true; bitField0_ goes from 0 to 1.
      bitField0_ |= 0x00000001;
    }
    private void clearShowTimestamp() {  showTimestamp_ = null;
      // Clears only bit 0x1 with a mask, keeping any other bits; 1 becomes 0.
      bitField0_ = (bitField0_ & ~0x00000001);
    }
    private void mergeShowTimestamp(TimestampProto.Timestamp value) {
      value.getClass();
  if (showTimestamp_ != null &&
          showTimestamp_ != TimestampProto.Timestamp.getDefaultInstance()) {
        showTimestamp_ =
          TimestampProto.Timestamp.newBuilder(showTimestamp_).mergeFrom(value).buildPartial();
      } else {
        showTimestamp_ = value;
      }
      // Runs after either merge branch, so any merge marks the field present.
      bitField0_ |= 0x00000001;
    }

    /**
     * Same parsing entry points as CampaignState, templated on Campaign's DEFAULT_INSTANCE;
     * malformed input throws InvalidProtocolBufferException.
     */
    public static Campaign parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Campaign parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Campaign parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Campaign parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Campaign parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Campaign parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Campaign parseFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.ts(DEFAULT_INSTANCE, input);
    }
    public static Campaign parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.us(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Campaign parseDelimitedFrom(InputStream input) throws IOException {
      return GeneratedMessageLite.zs(DEFAULT_INSTANCE, input);
    }
    public static Campaign parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.As(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Campaign parseFrom(CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Campaign parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Campaign prototype) {
      // Copies the prototype's values into the builder; later edits leave the prototype unchanged.
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Mutable front for Campaign: reads pass through, and each write calls copyOnWrite and then
     * the message's private mutator.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Campaign, Builder> implements
        CampaignOrBuilder {
      
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public int getDataVersion() {
        return instance.getDataVersion();
      }
      public Builder setDataVersion(int value) {
        // copyOnWrite separates this builder's instance from any message build already returned,
        // so the new value goes only into the builder's copy.
        copyOnWrite();
  ((Campaign) instance).setDataVersion(value);
        return this;
      }
      public Builder clearDataVersion() {
        copyOnWrite();
  ((Campaign) instance).clearDataVersion();
        return this;
      }

      @Override
      public ByteString getData() {
        return instance.getData();
      }
      public Builder setData(ByteString value) {
        copyOnWrite();
  ((Campaign) instance).setData(value);
        return this;
      }
      public Builder clearData() {
        copyOnWrite();
  ((Campaign) instance).clearData();
        return this;
      }

      @Override
      public String getPlacementId() {
        return instance.getPlacementId();
      }
      @Override
      public ByteString
          getPlacementIdBytes() {
        return instance.getPlacementIdBytes();
      }
      public Builder setPlacementId(
          String value) {
        copyOnWrite();
  ((Campaign) instance).setPlacementId(value);
        return this;
      }
      public Builder clearPlacementId() {
        copyOnWrite();
  ((Campaign) instance).clearPlacementId();
        return this;
      }
      public Builder setPlacementIdBytes(
          ByteString value) {
        copyOnWrite();
  ((Campaign) instance).setPlacementIdBytes(value);
        return this;
      }

      @Override
      public ByteString getImpressionOpportunityId() {
        return instance.getImpressionOpportunityId();
      }
      public Builder setImpressionOpportunityId(ByteString value) {
        copyOnWrite();
  ((Campaign) instance).setImpressionOpportunityId(value);
        return this;
      }
      public Builder clearImpressionOpportunityId() {
        copyOnWrite();
  ((Campaign) instance).clearImpressionOpportunityId();
        return this;
      }

      @Override
      public boolean hasLoadTimestamp() {
        return instance.hasLoadTimestamp();
      }
      @Override
      public TimestampProto.Timestamp getLoadTimestamp() {
        return instance.getLoadTimestamp();
      }
      public Builder setLoadTimestamp(TimestampProto.Timestamp value) {
        copyOnWrite();
  ((Campaign) instance).setLoadTimestamp(value);
        return this;
        }
      public Builder setLoadTimestamp(
          TimestampProto.Timestamp.Builder builderForValue) {
        copyOnWrite();
  ((Campaign) instance).setLoadTimestamp(builderForValue.build());
        return this;
      }
      public Builder mergeLoadTimestamp(TimestampProto.Timestamp value) {
        copyOnWrite();
  ((Campaign) instance).mergeLoadTimestamp(value);
        return this;
      }
      public Builder clearLoadTimestamp() {
        copyOnWrite();
  ((Campaign) instance).clearLoadTimestamp();
        return this;
      }

      @Override
      public boolean hasShowTimestamp() {
        return instance.hasShowTimestamp();
      }
      @Override
      public TimestampProto.Timestamp getShowTimestamp() {
        return instance.getShowTimestamp();
      }
      public Builder setShowTimestamp(TimestampProto.Timestamp value) {
        copyOnWrite();
  ((Campaign) instance).setShowTimestamp(value);
        return this;
        }
      public Builder setShowTimestamp(
          TimestampProto.Timestamp.Builder builderForValue) {
        copyOnWrite();
  ((Campaign) instance).setShowTimestamp(builderForValue.build());
        return this;
      }
      public Builder mergeShowTimestamp(TimestampProto.Timestamp value) {
        // Same merge rules as mergeLoadTimestamp, and the message-side merge also sets bit 0x1.
        copyOnWrite();
  ((Campaign) instance).mergeShowTimestamp(value);
        return this;
      }
      public Builder clearShowTimestamp() {
        copyOnWrite();
  ((Campaign) instance).clearShowTimestamp();
        return this;
      }
    }
    /**
     * Runtime callback for Campaign, the same shape as CampaignState's; only the schema array and
     * the types differ.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Campaign();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            // bitField0_ comes first, ahead of the six fields in field-number order; the runtime
            // reads the fields by these names, so renaming or reordering fields requires changing
            // this array to match.
            Object[] objects = new Object[] {
              "bitField0_",
              "dataVersion_",
              "data_",
              "placementId_",
              "impressionOpportunityId_",
              "loadTimestamp_",
              "showTimestamp_",
            };
            String info = "";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          Parser<Campaign> parser = PARSER;
          if (parser == null) {
            synchronized (Campaign.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          // Always reports initialized, since Campaign declares no required fields.
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final Campaign DEFAULT_INSTANCE;
    static {
      Campaign defaultInstance = new Campaign();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(
        Campaign.class, defaultInstance);
    }

    public static Campaign getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * volatile so the lazily created parser is visible to threads that skip the lock in
     * GET_PARSER.
     */
    private static volatile Parser<Campaign> PARSER;

    public static Parser<Campaign> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  /**
   * The body is empty, so calling this adds nothing to the registry.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}
