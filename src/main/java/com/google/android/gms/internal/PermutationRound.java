/*
 * Rewrites a fixed set of numbered word fields in a HashState in place, using one long
 * straight-line run of AND, OR, XOR and NOT steps each time the RoundCallback method is called.
 * The round keeps the HashState reference it was built with. Each call therefore reads whatever
 * earlier calls or other holders left in those fields, and leaves its own results there for the
 * next reader. Most fields play two roles: a temporary inside the run, and a longer-lived word
 * that a later step folds into with XOR. That makes the statement order itself the algorithm.
 * There are no loops, branches, shifts or arithmetic, so each result bit depends only on the same
 * bit position of its operands.
 */
package com.google.android.gms.internal;

/**
 * Applies one fixed round of bitwise mixing to the words of the shared state.
 * The byte array arguments are not read.
 */
final class PermutationRound implements RoundCallback {
    /**
     * The state every call reads and overwrites. It is the same object that was passed to the
     * constructor, so any other code holding that HashState sees these changes. Calls that share
     * one state must not overlap, because almost every step reads a field that an earlier step of
     * the same call has just written.
     */
    final HashState state;

    /**
     * Stores the reference without any check. A null here is accepted, and only fails with a
     * NullPointerException at the first field access inside process.
     */
    PermutationRound(HashState hashState) {
        this.state = hashState;
    }

    /**
     * Runs the whole sequence once and returns nothing; the result is only the new contents of the
     * state. Repeated calls give different results, because words such as word121, word129 and
     * word9 are updated by XOR and are read again by the next call.
     */
    @Override
    public void process(byte[] input, byte[] output) {
        // Builds word91 as ((word95 XOR word91) AND NOT word121) XOR word28. For example, word95 =
        // 1010, word91 = 0110, word121 = 0011 and word28 = 0001 give 1100, then 1100, then 1101.
        // word121 here is still the value left by the previous call; this round refreshes it only
        // in the word187 chain further down.
        this.state.word91 = this.state.word95 ^ this.state.word91;
        this.state.word91 = this.state.word91 & (~this.state.word121);
        this.state.word91 = this.state.word28 ^ this.state.word91;
        // The three-step value of word91 is consumed only here, before word91 is reused. word66
        // becomes word177 XOR (word123 AND NOT (word91 XOR word66)). That value is folded into
        // word46, one of the words this round updates by XOR instead of replacing.
        this.state.word66 = this.state.word91 ^ this.state.word66;
        this.state.word66 = this.state.word123 & (~this.state.word66);
        this.state.word66 = this.state.word177 ^ this.state.word66;
        this.state.word46 = this.state.word66 ^ this.state.word46;
        // The new word46, together with the incoming word164 and word38, yields the basic masks
        // that the rest of the opening block is built from: word46 AND NOT word164, word38 AND
        // word66, word38 AND NOT word46, word38 AND word46, and word46 AND word164.
        this.state.word66 = this.state.word46 & (~this.state.word164);
        this.state.word177 = this.state.word38 & this.state.word66;
        this.state.word123 = this.state.word38 & (~this.state.word46);
        this.state.word91 = this.state.word38 & this.state.word46;
        this.state.word28 = this.state.word46 & this.state.word164;
        // word164 AND NOT (word46 AND word164) reduces to word164 AND NOT word46. With word164 =
        // 1100 and word46 = 1010, word28 is 1000 and word95 is 1100 AND 0111 = 0100, which equals
        // 1100 AND 0101. The same value is computed again into word99 further down.
        this.state.word95 = this.state.word164 & (~this.state.word28);
        // The incoming word131 picks up word28 here. It is read only by the word74 and word85
        // steps before being replaced by a mask of word38 and word173.
        this.state.word131 = this.state.word28 ^ this.state.word131;
        this.state.word91 = this.state.word28 ^ this.state.word91;
        // word33 keeps the bits of word91 that lie inside word76, while word91 becomes the union
        // of the two. word33 is not written again until the recomputed word46 is XORed into it in
        // the word9 block, and word91 waits until just before the word61 update.
        this.state.word33 = this.state.word76 & this.state.word91;
        this.state.word91 = this.state.word91 | this.state.word76;
        // word185 = (word46 XOR (word38 AND word28)) OR word76. It is held unchanged until the
        // word177 step below folds it together with word58.
        this.state.word185 = this.state.word38 & this.state.word28;
        this.state.word185 = this.state.word46 ^ this.state.word185;
        this.state.word185 = this.state.word185 | this.state.word76;
        // word173 is XORed with word28 and read three times, then replaced by word46 OR word164.
        // It is reassigned several more times in this block, so each read refers to the nearest
        // assignment above it.
        this.state.word173 = this.state.word28 ^ this.state.word173;
        this.state.word74 = this.state.word76 & this.state.word173;
        this.state.word74 = this.state.word131 ^ this.state.word74;
        this.state.word85 = this.state.word173 | this.state.word76;
        this.state.word85 = this.state.word131 ^ this.state.word85;
        // word58 takes the incoming word58 XOR word46, keeps only bits inside word76, XORs
        // word173, then drops every bit set in word30. word30 is a mask throughout this block,
        // clearing bits here and forcing them on in the OR steps below. It receives its own update
        // only after all these reads.
        this.state.word58 = this.state.word46 ^ this.state.word58;
        this.state.word58 = this.state.word76 & this.state.word58;
        this.state.word58 = this.state.word173 ^ this.state.word58;
        this.state.word58 = this.state.word58 & (~this.state.word30);
        // word173 now holds word46 OR word164. word131 and word187 below are built from word38
        // masked by it.
        this.state.word173 = this.state.word46 | this.state.word164;
        this.state.word131 = this.state.word38 & (~this.state.word173);
        this.state.word131 = this.state.word164 ^ this.state.word131;
        this.state.word131 = this.state.word76 & this.state.word131;
        this.state.word187 = this.state.word38 & this.state.word173;
        this.state.word187 = this.state.word95 ^ this.state.word187;
        // The incoming word119 is consumed here, XORed with word76 OR word187, before word119 is
        // overwritten a few steps later. Moving that overwrite above this step would change word94
        // and, through it, word73.
        this.state.word94 = this.state.word76 | this.state.word187;
        this.state.word94 = this.state.word119 ^ this.state.word94;
        this.state.word131 = this.state.word187 ^ this.state.word131;
        this.state.word131 = this.state.word131 & (~this.state.word30);
        // word38 AND word173 is recomputed because word187 was reassigned just above. Then (word46
        // OR word164) AND NOT word164 reduces to word46 AND NOT word164: with 1010 and 1100, 1110
        // AND 0011 gives 0010, which is 1010 AND 0011.
        this.state.word187 = this.state.word38 & this.state.word173;
        this.state.word173 = this.state.word173 & (~this.state.word164);
        this.state.word187 = this.state.word173 ^ this.state.word187;
        this.state.word187 = this.state.word76 | this.state.word187;
        this.state.word119 = this.state.word38 & (~this.state.word173);
        this.state.word119 = this.state.word66 ^ this.state.word119;
        this.state.word119 = this.state.word119 & (~this.state.word76);
        // word99 = word164 AND NOT word46, the same value word95 got above. It is folded into
        // word6. The word73, word94 and word187 chains read that new word6 before it is replaced
        // outright in the word24 block.
        this.state.word99 = this.state.word164 & (~this.state.word46);
        this.state.word6 = this.state.word99 ^ this.state.word6;
        // word6 AND NOT word76 is computed twice, once for word73 and once for word94. The word73
        // chain must come first, because its final XOR consumes the earlier word94 that the second
        // computation then overwrites.
        this.state.word73 = this.state.word6 & (~this.state.word76);
        this.state.word73 = this.state.word123 ^ this.state.word73;
        this.state.word73 = this.state.word30 | this.state.word73;
        this.state.word73 = this.state.word94 ^ this.state.word73;
        this.state.word94 = this.state.word6 & (~this.state.word76);
        this.state.word94 = this.state.word46 ^ this.state.word94;
        this.state.word94 = this.state.word30 | this.state.word94;
        // word123, which held word38 AND NOT word46, is replaced by (word38 AND word99) XOR
        // word173. That value then feeds word119 and, further down, word165.
        this.state.word123 = this.state.word38 & this.state.word99;
        this.state.word123 = this.state.word173 ^ this.state.word123;
        this.state.word119 = this.state.word123 ^ this.state.word119;
        this.state.word119 = this.state.word30 | this.state.word119;
        // word173 is reassigned again, to word46 XOR word164. It is the mask for the word185,
        // word187 and word74 chains below, and for word165 in the later word121 chain.
        this.state.word173 = this.state.word46 ^ this.state.word164;
        this.state.word177 = this.state.word173 ^ this.state.word177;
        this.state.word185 = this.state.word177 ^ this.state.word185;
        this.state.word58 = this.state.word185 ^ this.state.word58;
        // word185 is rebuilt from word38 AND NOT word173 and word95 only after its earlier value
        // has been folded into word58 by the two steps just above.
        this.state.word185 = this.state.word38 & (~this.state.word173);
        this.state.word185 = this.state.word95 ^ this.state.word185;
        this.state.word187 = this.state.word185 ^ this.state.word187;
        this.state.word119 = this.state.word187 ^ this.state.word119;
        // This chain ends with word54 AND NOT the result, so bits set in the result are cleared
        // out of word54 instead of added. For example, word54 = 1100 and a chain value of 1010
        // give 0100.
        this.state.word187 = this.state.word38 & (~this.state.word173);
        this.state.word187 = this.state.word66 ^ this.state.word187;
        this.state.word187 = this.state.word76 & this.state.word187;
        this.state.word187 = this.state.word6 ^ this.state.word187;
        this.state.word187 = this.state.word187 & (~this.state.word30);
        this.state.word187 = this.state.word74 ^ this.state.word187;
        this.state.word187 = this.state.word54 & (~this.state.word187);
        // word74 is built from word66, word28 and word85 with word76 and word30 clearing bits,
        // gated by word54, then XORed with word119. It is then folded into word129.
        this.state.word74 = this.state.word38 & this.state.word173;
        this.state.word74 = this.state.word66 ^ this.state.word74;
        this.state.word74 = this.state.word74 & (~this.state.word76);
        this.state.word74 = this.state.word28 ^ this.state.word74;
        this.state.word74 = this.state.word74 & (~this.state.word30);
        this.state.word74 = this.state.word85 ^ this.state.word74;
        this.state.word74 = this.state.word74 & this.state.word54;
        this.state.word74 = this.state.word119 ^ this.state.word74;
        // word129 is the first longer-lived word updated from the opening block. Its new value
        // gates the incoming word143, word126, word49, word60, word128, word150, word65 and
        // word146. Each is folded with another incoming word, and several are then masked by
        // word161.
        this.state.word129 = this.state.word74 ^ this.state.word129;
        this.state.word143 = this.state.word143 & this.state.word129;
        this.state.word143 = this.state.word52 ^ this.state.word143;
        this.state.word52 = this.state.word129 & this.state.word126;
        this.state.word52 = this.state.word90 ^ this.state.word52;
        this.state.word49 = this.state.word129 & this.state.word49;
        this.state.word49 = this.state.word8 ^ this.state.word49;
        this.state.word49 = this.state.word161 & this.state.word49;
        this.state.word60 = this.state.word129 | this.state.word60;
        this.state.word60 = this.state.word126 ^ this.state.word60;
        this.state.word49 = this.state.word60 ^ this.state.word49;
        // word49 combines the word60 and word49 branches and then XORs word38. At this point
        // word38 is still the incoming value, because it is first overwritten only in the word9
        // block.
        this.state.word49 = this.state.word49 ^ this.state.word38;
        // Derives masks from word49 and word64. For example, word49 = 1100 and word64 = 1010 give
        // word60 = 1000, word126 = 1010 AND 0111 = 0010, word8 = 0100, word74 = 0110, word119 =
        // 1110 and word85 = 0010. word126 and word85 are always equal here, since both reduce to
        // word64 AND NOT word49.
        this.state.word60 = this.state.word49 & this.state.word64;
        this.state.word126 = this.state.word64 & (~this.state.word60);
        this.state.word8 = this.state.word49 & (~this.state.word64);
        this.state.word90 = this.state.word14 & this.state.word49;
        this.state.word74 = this.state.word49 ^ this.state.word64;
        this.state.word119 = this.state.word64 | this.state.word49;
        this.state.word85 = this.state.word64 & (~this.state.word49);
        // The incoming word128 is first read as the AND NOT mask for word129. The chain then
        // passes through word3 and word161 and ends in word143, and the result is folded into
        // word24.
        this.state.word128 = this.state.word129 & (~this.state.word128);
        this.state.word128 = this.state.word3 ^ this.state.word128;
        this.state.word128 = this.state.word161 & (~this.state.word128);
        this.state.word128 = this.state.word143 ^ this.state.word128;
        this.state.word24 = this.state.word128 ^ this.state.word24;
        // word86 XOR (word24 OR word86) reduces to word24 AND NOT word86. For example, word24 =
        // 1100 and word86 = 1010 give 1110 XOR 1010 = 0100. word44 then clears further bits, and
        // this word128 is held until the word159 block XORs into it.
        this.state.word128 = this.state.word24 | this.state.word86;
        this.state.word128 = this.state.word86 ^ this.state.word128;
        this.state.word128 = this.state.word128 & (~this.state.word44);
        // word143 is set to the complement of the new word24 and is left holding it when the round
        // returns.
        this.state.word143 = ~this.state.word24;
        // word3 = word44 OR (word86 AND NOT word24) is held until the word159 block XORs word80
        // XOR word24 into it. word66 and word185 are reassigned here, so their opening-block
        // values are gone from this point.
        this.state.word3 = this.state.word86 & (~this.state.word24);
        this.state.word3 = this.state.word44 | this.state.word3;
        this.state.word66 = this.state.word86 ^ this.state.word24;
        this.state.word6 = this.state.word66 & this.state.word44;
        this.state.word185 = this.state.word24 | this.state.word86;
        // The incoming word150 and word65 feed a chain into word93. The two assignments after it
        // give word150 and word65 the same value, word93 AND NOT word122, and both are left
        // holding it.
        this.state.word150 = this.state.word150 & this.state.word129;
        this.state.word150 = this.state.word168 ^ this.state.word150;
        this.state.word150 = this.state.word161 & (~this.state.word150);
        this.state.word65 = this.state.word129 & (~this.state.word65);
        this.state.word65 = this.state.word17 ^ this.state.word65;
        this.state.word150 = this.state.word65 ^ this.state.word150;
        this.state.word93 = this.state.word150 ^ this.state.word93;
        this.state.word150 = this.state.word93 & (~this.state.word122);
        this.state.word65 = this.state.word93 & (~this.state.word122);
        // The incoming word146 feeds word42 together with the word52 value built from word126 and
        // word90. word146 is then held as word124 AND NOT word42 until the word95 step near the
        // word30 update XORs into it. word52 is set to the complement of word42.
        this.state.word146 = this.state.word146 & this.state.word129;
        this.state.word146 = this.state.word165 ^ this.state.word146;
        this.state.word146 = this.state.word161 & (~this.state.word146);
        this.state.word146 = this.state.word52 ^ this.state.word146;
        this.state.word42 = this.state.word146 ^ this.state.word42;
        this.state.word146 = this.state.word124 & (~this.state.word42);
        this.state.word52 = ~this.state.word42;
        // word165 is rebuilt from word38, word173, word164, word76 and word123. It passes through
        // word131 and word187, and the result is XORed into word121. Every later use of word121
        // sees this new value.
        this.state.word165 = this.state.word38 & (~this.state.word173);
        this.state.word165 = this.state.word164 ^ this.state.word165;
        this.state.word165 = this.state.word165 | this.state.word76;
        this.state.word165 = this.state.word123 ^ this.state.word165;
        this.state.word131 = this.state.word165 ^ this.state.word131;
        this.state.word187 = this.state.word131 ^ this.state.word187;
        this.state.word121 = this.state.word187 ^ this.state.word121;
        // Each group from here combines the new word121 with one incoming word by OR, AND or AND
        // NOT, XORs a second word, and often keeps only bits inside word97 before adding to an
        // accumulator. word97 is a mask in all of them and is itself updated only at the very end.
        this.state.word183 = this.state.word183 & (~this.state.word121);
        this.state.word183 = this.state.word179 ^ this.state.word183;
        // word179 = (word0 XOR (word97 AND NOT (word125 XOR (word121 OR word88)))) OR word83.
        // word88 is still incoming here. word83 forces bits on and is updated much later, in the
        // word32 block.
        this.state.word179 = this.state.word121 | this.state.word88;
        this.state.word179 = this.state.word125 ^ this.state.word179;
        this.state.word179 = this.state.word97 & (~this.state.word179);
        this.state.word179 = this.state.word0 ^ this.state.word179;
        this.state.word179 = this.state.word179 | this.state.word83;
        // word96 is masked by word97 here. The word88 step below completes it by XOR, and it is
        // finally absorbed into word19.
        this.state.word96 = this.state.word96 & (~this.state.word121);
        this.state.word96 = this.state.word138 ^ this.state.word96;
        this.state.word96 = this.state.word97 & (~this.state.word96);
        // word142 and word138 share word163 as their XOR term but take different masks: word121
        // AND NOT word142, and word88 AND NOT word121. word142 feeds word92, and word138 feeds
        // word48.
        this.state.word142 = this.state.word121 & (~this.state.word142);
        this.state.word142 = this.state.word163 ^ this.state.word142;
        this.state.word138 = this.state.word88 & (~this.state.word121);
        this.state.word138 = this.state.word163 ^ this.state.word138;
        // word92 and word48 are built in parallel. word48 is ORed with word83 and XORed with
        // word92, and the sum is folded into word132.
        this.state.word92 = this.state.word121 | this.state.word92;
        this.state.word92 = this.state.word180 ^ this.state.word92;
        this.state.word92 = this.state.word97 & (~this.state.word92);
        this.state.word92 = this.state.word142 ^ this.state.word92;
        this.state.word48 = this.state.word121 | this.state.word48;
        this.state.word48 = this.state.word43 ^ this.state.word48;
        this.state.word48 = this.state.word48 & this.state.word97;
        this.state.word48 = this.state.word138 ^ this.state.word48;
        this.state.word48 = this.state.word48 | this.state.word83;
        this.state.word48 = this.state.word92 ^ this.state.word48;
        this.state.word132 = this.state.word48 ^ this.state.word132;
        // The new word132 is combined with the word49, word64, word60, word85, word119 and word14
        // masks built above. Each result goes into a field whose earlier content has already been
        // consumed, so the order of these assignments cannot be changed.
        this.state.word48 = this.state.word132 & (~this.state.word49);
        this.state.word48 = this.state.word85 ^ this.state.word48;
        this.state.word48 = this.state.word14 & this.state.word48;
        this.state.word92 = this.state.word132 & (~this.state.word49);
        // word49 XOR (word132 AND NOT word49) reduces to word49 OR word132. For example, word49 =
        // 1100 and word132 = 1010 give 1100 XOR 0010 = 1110.
        this.state.word92 = this.state.word49 ^ this.state.word92;
        this.state.word48 = this.state.word92 ^ this.state.word48;
        // word138 becomes word74 XOR (word132 AND word60). It is folded into word90, which until
        // now held word14 AND word49.
        this.state.word138 = this.state.word132 & this.state.word60;
        this.state.word138 = this.state.word74 ^ this.state.word138;
        this.state.word90 = this.state.word138 ^ this.state.word90;
        // word43 is word132 AND NOT word60, before it goes through word14. word142 takes it as a
        // mask and word43 is then ORed with word14. Both wait for the word22 selection steps.
        this.state.word43 = this.state.word132 & (~this.state.word60);
        this.state.word142 = this.state.word43 & (~this.state.word14);
        this.state.word142 = this.state.word138 ^ this.state.word142;
        this.state.word43 = this.state.word14 | this.state.word43;
        this.state.word43 = this.state.word92 ^ this.state.word43;
        // word119 XOR (word132 AND NOT word119) reduces to word119 OR word132; word14 then forces
        // further bits on. word138 and word180 are rebuilt next from word8 and word74.
        this.state.word92 = this.state.word132 & (~this.state.word119);
        this.state.word92 = this.state.word119 ^ this.state.word92;
        this.state.word92 = this.state.word92 | this.state.word14;
        this.state.word138 = this.state.word132 & this.state.word119;
        this.state.word138 = this.state.word8 ^ this.state.word138;
        this.state.word180 = this.state.word132 & this.state.word49;
        this.state.word180 = this.state.word74 ^ this.state.word180;
        // word64 XOR (word132 AND NOT word64) reduces to word64 OR word132. word163 adds the part
        // of word132 outside both word64 and word14.
        this.state.word74 = this.state.word132 & (~this.state.word64);
        this.state.word74 = this.state.word64 ^ this.state.word74;
        this.state.word163 = this.state.word132 & (~this.state.word64);
        this.state.word163 = this.state.word163 & (~this.state.word14);
        this.state.word163 = this.state.word74 ^ this.state.word163;
        // word74 is overwritten with word132 AND word60 right after its previous value is consumed
        // into word163. It is consumed again only in the word60 chain below.
        this.state.word74 = this.state.word132 & this.state.word60;
        this.state.word0 = this.state.word132 & this.state.word85;
        this.state.word0 = this.state.word64 ^ this.state.word0;
        this.state.word125 = this.state.word132 & (~this.state.word60);
        this.state.word125 = this.state.word85 ^ this.state.word125;
        // word187 is held as word132 AND word8. The word22 step uses it as an AND NOT mask.
        this.state.word187 = this.state.word132 & this.state.word8;
        this.state.word131 = this.state.word132 & this.state.word64;
        this.state.word131 = this.state.word8 ^ this.state.word131;
        this.state.word131 = this.state.word131 & (~this.state.word14);
        this.state.word131 = this.state.word180 ^ this.state.word131;
        // word180 becomes the three-way XOR of word49, word132 and word14 immediately after its
        // earlier value was used in word131.
        this.state.word180 = this.state.word49 ^ this.state.word132;
        this.state.word180 = this.state.word180 ^ this.state.word14;
        // word126 still holds word64 AND NOT word49 from above. It is XORed with word132, cleared
        // against word14, and XORed with word74.
        this.state.word126 = this.state.word126 ^ this.state.word132;
        this.state.word126 = this.state.word14 & (~this.state.word126);
        this.state.word126 = this.state.word74 ^ this.state.word126;
        // word119 is rebuilt from word132 AND NOT word119, word14 and word0. The word125 selection
        // step reads it.
        this.state.word119 = this.state.word132 & (~this.state.word119);
        this.state.word119 = this.state.word14 | this.state.word119;
        this.state.word119 = this.state.word0 ^ this.state.word119;
        // word60 is reassigned from its own value last, because the word138, word43, word74 and
        // word125 steps above still needed the word49 AND word64 value it held.
        this.state.word60 = this.state.word132 & this.state.word60;
        this.state.word60 = this.state.word64 ^ this.state.word60;
        this.state.word60 = this.state.word14 & this.state.word60;
        this.state.word60 = this.state.word74 ^ this.state.word60;
        // The incoming word88 XOR word121 is consumed only by word96 before word88 is reused for
        // the word164 update.
        this.state.word88 = this.state.word88 ^ this.state.word121;
        this.state.word96 = this.state.word88 ^ this.state.word96;
        this.state.word88 = this.state.word121 | this.state.word181;
        this.state.word88 = this.state.word18 ^ this.state.word88;
        this.state.word141 = this.state.word88 ^ this.state.word141;
        this.state.word141 = this.state.word141 & (~this.state.word83);
        // word164 is updated by XOR and then word88 becomes its complement. That complement is
        // left in the state.
        this.state.word88 = this.state.word182 & (~this.state.word121);
        this.state.word88 = this.state.word184 ^ this.state.word88;
        this.state.word164 = this.state.word88 ^ this.state.word164;
        this.state.word88 = ~this.state.word164;
        // word34 is updated and then split against word124. For example, word34 = 1100 and word124
        // = 1010 give word18 = 0100, word0 = 0010, word8 = 1000, word165 = 1010 AND 0111 = 0010,
        // word123 = 0110, word95 = 1110 and word177 = 1110 AND 0101 = 0100. So word165 always
        // equals word0, and word177 always equals word18.
        this.state.word18 = this.state.word87 & this.state.word121;
        this.state.word18 = this.state.word57 ^ this.state.word18;
        this.state.word34 = this.state.word18 ^ this.state.word34;
        this.state.word18 = this.state.word34 & (~this.state.word124);
        this.state.word0 = this.state.word124 & (~this.state.word34);
        this.state.word8 = this.state.word34 & this.state.word124;
        this.state.word165 = this.state.word124 & (~this.state.word8);
        this.state.word123 = this.state.word34 ^ this.state.word124;
        this.state.word17 = this.state.word123 & this.state.word42;
        this.state.word168 = ~this.state.word34;
        this.state.word95 = this.state.word34 | this.state.word124;
        this.state.word177 = this.state.word95 & (~this.state.word124);
        // word157 is gated by word97 and waits for its word162 term. word108 is updated by XOR,
        // and word182 and word184 are then derived from it. word184 is held until the word140
        // block.
        this.state.word157 = this.state.word121 | this.state.word157;
        this.state.word157 = this.state.word114 ^ this.state.word157;
        this.state.word157 = this.state.word157 & this.state.word97;
        this.state.word182 = this.state.word121 & (~this.state.word182);
        this.state.word182 = this.state.word184 ^ this.state.word182;
        this.state.word108 = this.state.word182 ^ this.state.word108;
        this.state.word182 = this.state.word108 & this.state.word122;
        this.state.word184 = this.state.word108 & (~this.state.word93);
        // word166 flows through word144 and word141 into word20. word141 had word83 bits cleared
        // in the word88 chain above.
        this.state.word166 = this.state.word121 | this.state.word166;
        this.state.word166 = this.state.word162 ^ this.state.word166;
        this.state.word144 = this.state.word166 ^ this.state.word144;
        this.state.word141 = this.state.word144 ^ this.state.word141;
        this.state.word20 = this.state.word141 ^ this.state.word20;
        // The incoming word19 is gated by word121 and combined with word183, word96 and word83,
        // and the result is folded into word135. word19 is then reused as word135 AND word24,
        // which is read in the word2 block.
        this.state.word19 = this.state.word19 & this.state.word121;
        this.state.word19 = this.state.word181 ^ this.state.word19;
        this.state.word19 = this.state.word97 & (~this.state.word19);
        this.state.word19 = this.state.word183 ^ this.state.word19;
        this.state.word19 = this.state.word19 & (~this.state.word83);
        this.state.word19 = this.state.word96 ^ this.state.word19;
        this.state.word135 = this.state.word19 ^ this.state.word135;
        this.state.word19 = this.state.word135 & this.state.word24;
        // The word179 accumulator ends by XORing word46. word46 still holds the value XORed into
        // it at the start of the round, because it is not replaced until the word9 block just
        // below.
        this.state.word162 = this.state.word162 & (~this.state.word121);
        this.state.word162 = this.state.word70 ^ this.state.word162;
        this.state.word157 = this.state.word162 ^ this.state.word157;
        this.state.word179 = this.state.word157 ^ this.state.word179;
        this.state.word179 = this.state.word179 ^ this.state.word46;
        // Three values are taken from the new word179: its union with word44, its intersection
        // with word44, and its complement, which is left in word70.
        this.state.word157 = this.state.word179 | this.state.word44;
        this.state.word162 = this.state.word179 & this.state.word44;
        this.state.word70 = ~this.state.word179;
        // The incoming word57 is used here and in the word18 step above, before the word26 block
        // overwrites it. word149 is updated, and word87 is left as its complement.
        this.state.word87 = this.state.word121 | this.state.word87;
        this.state.word87 = this.state.word57 ^ this.state.word87;
        this.state.word149 = this.state.word87 ^ this.state.word149;
        this.state.word87 = ~this.state.word149;
        // word46 is read one last time here, inside word38 AND NOT word46, and then replaced by
        // that value XOR word28. word33, held since the opening block, absorbs the new word46.
        this.state.word173 = this.state.word38 & this.state.word173;
        this.state.word173 = this.state.word99 ^ this.state.word173;
        this.state.word173 = this.state.word76 & this.state.word173;
        this.state.word46 = this.state.word38 & (~this.state.word46);
        this.state.word46 = this.state.word28 ^ this.state.word46;
        this.state.word173 = this.state.word46 ^ this.state.word173;
        this.state.word173 = this.state.word30 | this.state.word173;
        this.state.word33 = this.state.word46 ^ this.state.word33;
        this.state.word173 = this.state.word33 ^ this.state.word173;
        // word54 AND NOT the accumulated value is XORed with word58 and folded into word9. word9
        // is then split against word89, word115 and word112.
        this.state.word173 = this.state.word54 & (~this.state.word173);
        this.state.word173 = this.state.word58 ^ this.state.word173;
        this.state.word9 = this.state.word173 ^ this.state.word9;
        this.state.word173 = this.state.word9 | this.state.word89;
        this.state.word58 = this.state.word115 | this.state.word173;
        this.state.word58 = this.state.word9 ^ this.state.word58;
        this.state.word33 = this.state.word173 & this.state.word112;
        this.state.word173 = this.state.word112 & (~this.state.word173);
        this.state.word173 = this.state.word58 ^ this.state.word173;
        // word89 AND NOT (word89 AND NOT word9) reduces to word89 AND word9. For example, word89 =
        // 1100 and word9 = 1010 give word58 = 0100 and word28 = 1000.
        this.state.word58 = this.state.word89 & (~this.state.word9);
        this.state.word28 = this.state.word89 & (~this.state.word58);
        // word133 absorbs word58, loses bits in word112, and XORs word158. It is then held until
        // the word28 chain near the word40 update consumes it.
        this.state.word133 = this.state.word58 ^ this.state.word133;
        this.state.word133 = this.state.word133 & (~this.state.word112);
        this.state.word133 = this.state.word158 ^ this.state.word133;
        this.state.word118 = this.state.word58 ^ this.state.word118;
        // word38 is overwritten with word9 AND NOT word89. Every earlier read of word38 in this
        // round saw the incoming value.
        this.state.word38 = this.state.word9 & (~this.state.word89);
        this.state.word76 = this.state.word112 & (~this.state.word38);
        this.state.word76 = this.state.word118 ^ this.state.word76;
        this.state.word35 = this.state.word76 ^ this.state.word35;
        // word153 folds word38, then goes through word112, word28 and finally word134 AND NOT.
        // word134 is used as a mask throughout this block and receives its own XOR update only in
        // the word2 block.
        this.state.word153 = this.state.word38 ^ this.state.word153;
        this.state.word153 = this.state.word112 & (~this.state.word153);
        this.state.word153 = this.state.word28 ^ this.state.word153;
        this.state.word153 = this.state.word134 & (~this.state.word153);
        this.state.word28 = this.state.word89 | this.state.word38;
        // word76 becomes word9 XOR word89. word76 XOR (word76 AND NOT word115) then reduces to
        // word76 AND word115, before word112, word158 and word134 are applied.
        this.state.word76 = this.state.word9 ^ this.state.word89;
        this.state.word118 = this.state.word76 & (~this.state.word115);
        this.state.word118 = this.state.word76 ^ this.state.word118;
        this.state.word118 = this.state.word118 & this.state.word112;
        this.state.word118 = this.state.word158 ^ this.state.word118;
        this.state.word118 = this.state.word134 & (~this.state.word118);
        this.state.word118 = this.state.word173 ^ this.state.word118;
        // word63 forces bits on, and the result is held until the word153 and word33 terms join it
        // and it is folded into word26.
        this.state.word118 = this.state.word63 | this.state.word118;
        // word109 absorbs word76. word109 XOR (word109 AND NOT word112) reduces to word109 AND
        // word112, so word173 and word158 receive equal values on these two steps.
        this.state.word109 = this.state.word76 ^ this.state.word109;
        this.state.word173 = this.state.word109 & (~this.state.word112);
        this.state.word173 = this.state.word109 ^ this.state.word173;
        this.state.word158 = this.state.word109 & this.state.word112;
        this.state.word109 = this.state.word112 & (~this.state.word109);
        this.state.word109 = this.state.word58 ^ this.state.word109;
        // word58 becomes word112 AND NOT (word38 XOR (word115 OR word76)). It waits for the
        // word173 term in the chain that updates word30.
        this.state.word58 = this.state.word115 | this.state.word76;
        this.state.word58 = this.state.word38 ^ this.state.word58;
        this.state.word58 = this.state.word112 & (~this.state.word58);
        this.state.word38 = this.state.word76 ^ this.state.word115;
        this.state.word33 = this.state.word38 ^ this.state.word33;
        this.state.word153 = this.state.word33 ^ this.state.word153;
        this.state.word118 = this.state.word153 ^ this.state.word118;
        // word26 is updated by XOR. word118 is then reused as word135 AND NOT word26, which stays
        // available until the word2 block folds word26 back in.
        this.state.word26 = this.state.word118 ^ this.state.word26;
        this.state.word118 = this.state.word135 & (~this.state.word26);
        // The new word26 is combined with the word34 and word124 masks from the word34 split and
        // with word42. Each field written here has already had its previous content consumed.
        this.state.word33 = this.state.word26 & this.state.word95;
        this.state.word38 = this.state.word26 & this.state.word18;
        this.state.word38 = this.state.word177 ^ this.state.word38;
        this.state.word99 = this.state.word26 & this.state.word34;
        this.state.word99 = this.state.word123 ^ this.state.word99;
        this.state.word99 = this.state.word99 & this.state.word42;
        // word57 is replaced by word26 XOR word135. The word18 and word87 steps above were the
        // last reads of the incoming word57.
        this.state.word57 = this.state.word26 ^ this.state.word135;
        this.state.word96 = this.state.word26 & this.state.word124;
        this.state.word96 = this.state.word34 ^ this.state.word96;
        this.state.word183 = this.state.word96 & (~this.state.word42);
        this.state.word181 = this.state.word26 & (~this.state.word34);
        this.state.word181 = this.state.word18 ^ this.state.word181;
        this.state.word181 = this.state.word181 & (~this.state.word42);
        this.state.word177 = this.state.word26 & (~this.state.word177);
        this.state.word177 = this.state.word0 ^ this.state.word177;
        this.state.word177 = this.state.word177 & (~this.state.word42);
        this.state.word18 = this.state.word26 & (~this.state.word8);
        this.state.word18 = this.state.word95 ^ this.state.word18;
        this.state.word141 = this.state.word26 & this.state.word124;
        this.state.word183 = this.state.word141 ^ this.state.word183;
        this.state.word141 = this.state.word26 & (~this.state.word165);
        this.state.word141 = this.state.word123 ^ this.state.word141;
        this.state.word144 = this.state.word42 | this.state.word141;
        this.state.word166 = this.state.word26 & (~this.state.word34);
        this.state.word166 = this.state.word124 ^ this.state.word166;
        // word114 and word166 start from the same value, word42 OR word166. word114 then takes
        // word33 by XOR, and word166 takes word96, so the two diverge.
        this.state.word114 = this.state.word42 | this.state.word166;
        this.state.word166 = this.state.word42 | this.state.word166;
        this.state.word0 = this.state.word26 & this.state.word0;
        this.state.word0 = this.state.word42 | this.state.word0;
        // word71 = word135 AND NOT (word26 AND word135) reduces to word135 AND NOT word26, equal
        // to word118 above. word101 reduces to word26 AND NOT word135, equal to word139. word147
        // and word154 get the same value and diverge later.
        this.state.word175 = this.state.word26 & this.state.word135;
        this.state.word71 = this.state.word135 & (~this.state.word175);
        this.state.word104 = this.state.word105 & this.state.word175;
        this.state.word127 = this.state.word26 | this.state.word135;
        this.state.word101 = this.state.word127 & (~this.state.word135);
        this.state.word139 = this.state.word26 & (~this.state.word135);
        this.state.word147 = this.state.word105 & this.state.word139;
        this.state.word154 = this.state.word105 & this.state.word139;
        // word156 = word95 XOR (word26 AND NOT word165) is folded into word0 and word144, then
        // reused for a second chain that ends in word33.
        this.state.word156 = this.state.word26 & (~this.state.word165);
        this.state.word156 = this.state.word95 ^ this.state.word156;
        this.state.word0 = this.state.word156 ^ this.state.word0;
        this.state.word144 = this.state.word156 ^ this.state.word144;
        this.state.word156 = this.state.word26 & (~this.state.word95);
        this.state.word156 = this.state.word95 ^ this.state.word156;
        this.state.word156 = this.state.word42 | this.state.word156;
        this.state.word156 = this.state.word33 ^ this.state.word156;
        // word33 is reassigned several times in a row, and each value is consumed immediately: by
        // word72 and word114, then by word141 and word17, then by the word96 term.
        this.state.word33 = this.state.word26 & (~this.state.word165);
        this.state.word72 = this.state.word42 | this.state.word33;
        this.state.word72 = this.state.word141 ^ this.state.word72;
        this.state.word114 = this.state.word33 ^ this.state.word114;
        this.state.word33 = this.state.word26 & (~this.state.word123);
        this.state.word141 = this.state.word33 & (~this.state.word42);
        this.state.word141 = this.state.word18 ^ this.state.word141;
        this.state.word17 = this.state.word33 ^ this.state.word17;
        this.state.word33 = this.state.word26 & (~this.state.word124);
        this.state.word33 = this.state.word124 ^ this.state.word33;
        this.state.word33 = this.state.word33 & (~this.state.word42);
        this.state.word33 = this.state.word96 ^ this.state.word33;
        this.state.word96 = this.state.word26 & (~this.state.word34);
        this.state.word96 = this.state.word123 ^ this.state.word96;
        this.state.word166 = this.state.word96 ^ this.state.word166;
        // word42 is replaced with word96 AND NOT word42, then XOR word38. Every earlier read of
        // word42 as a mask saw the value XORed in at the word146 group.
        this.state.word42 = this.state.word96 & (~this.state.word42);
        this.state.word42 = this.state.word38 ^ this.state.word42;
        this.state.word177 = this.state.word96 ^ this.state.word177;
        // word95 becomes word8 XOR (word26 AND word95) and is folded into word146, which has held
        // word124 AND NOT word42 since word42 was updated.
        this.state.word95 = this.state.word26 & this.state.word95;
        this.state.word95 = this.state.word8 ^ this.state.word95;
        this.state.word146 = this.state.word95 ^ this.state.word146;
        // word95 is reused as word9 AND NOT word115. word8 is built from it through word112,
        // word134 and word173, and word63 forces bits on.
        this.state.word95 = this.state.word9 & (~this.state.word115);
        this.state.word8 = this.state.word95 & this.state.word112;
        this.state.word8 = this.state.word134 & this.state.word8;
        this.state.word8 = this.state.word173 ^ this.state.word8;
        this.state.word8 = this.state.word63 | this.state.word8;
        // word36 takes word9 AND word89 and is masked by word112. It then waits for the word69
        // terms near the word12 update.
        this.state.word173 = this.state.word9 & this.state.word89;
        this.state.word36 = this.state.word173 ^ this.state.word36;
        this.state.word36 = this.state.word36 & this.state.word112;
        // word58 gathers the word173, word134, word109, word63 and word153 terms and is folded
        // into word30. This is the update that all the earlier word30 masks came before.
        this.state.word173 = this.state.word9 & (~this.state.word115);
        this.state.word173 = this.state.word76 ^ this.state.word173;
        this.state.word58 = this.state.word173 ^ this.state.word58;
        this.state.word58 = this.state.word134 & (~this.state.word58);
        this.state.word58 = this.state.word109 ^ this.state.word58;
        this.state.word58 = this.state.word63 & this.state.word58;
        this.state.word58 = this.state.word153 ^ this.state.word58;
        this.state.word30 = this.state.word58 ^ this.state.word30;
        // Splits the new word30 against word44. For example, word44 = 1100 and word30 = 1010 give
        // word58 = 0110, word153 = 1000, word109 = 0100, word76 = 0010 and word18 = 1110. word96 =
        // word30 AND NOT word76 reduces to word30 AND word44, so it equals word153.
        this.state.word58 = this.state.word44 ^ this.state.word30;
        this.state.word153 = this.state.word44 & this.state.word30;
        this.state.word109 = this.state.word44 & (~this.state.word30);
        this.state.word173 = this.state.word30 | this.state.word109;
        this.state.word173 = this.state.word173 & (~this.state.word179);
        this.state.word76 = this.state.word30 & (~this.state.word44);
        this.state.word96 = this.state.word30 & (~this.state.word76);
        this.state.word38 = this.state.word96 & (~this.state.word179);
        this.state.word123 = this.state.word179 | this.state.word96;
        this.state.word18 = this.state.word44 | this.state.word30;
        // word111 is set to the complement of the new word30 and is left holding it.
        this.state.word111 = ~this.state.word30;
        // word69 combines word115 OR word9 with word28, which now holds word89 OR word38. It feeds
        // word28, word133 and word8, which are folded into word40. word8 is then left as the
        // complement of word40.
        this.state.word69 = this.state.word115 | this.state.word9;
        this.state.word69 = this.state.word28 ^ this.state.word69;
        this.state.word28 = this.state.word112 | this.state.word69;
        this.state.word28 = this.state.word95 ^ this.state.word28;
        this.state.word28 = this.state.word134 & this.state.word28;
        this.state.word28 = this.state.word133 ^ this.state.word28;
        this.state.word8 = this.state.word28 ^ this.state.word8;
        this.state.word40 = this.state.word8 ^ this.state.word40;
        this.state.word8 = ~this.state.word40;
        // word36 absorbs word69, is gated by word134, XORs word158, loses word63 bits, and XORs
        // word35 before being folded into word12.
        this.state.word36 = this.state.word69 ^ this.state.word36;
        this.state.word36 = this.state.word134 & this.state.word36;
        this.state.word158 = this.state.word69 ^ this.state.word158;
        this.state.word36 = this.state.word158 ^ this.state.word36;
        this.state.word36 = this.state.word36 & (~this.state.word63);
        this.state.word36 = this.state.word35 ^ this.state.word36;
        this.state.word12 = this.state.word36 ^ this.state.word12;
        // Splits the new word12 against word20. For example, word20 = 1100 and word12 = 1010 give
        // word36 = 0100, word158 = 0110, word69 = 0010, word28 = 1110 (word12 OR word20) and
        // word95 = 1000. word133 is left as the complement of word12.
        this.state.word36 = this.state.word20 & (~this.state.word12);
        this.state.word35 = this.state.word36 & (~this.state.word122);
        this.state.word158 = this.state.word12 ^ this.state.word20;
        this.state.word69 = this.state.word12 & (~this.state.word20);
        this.state.word28 = this.state.word69 | this.state.word20;
        this.state.word133 = ~this.state.word12;
        this.state.word95 = this.state.word20 & this.state.word12;
        // word91 has held its opening-block union with word76, and word94 its value from the
        // opening block. Both are consumed here together with the middle-of-round word46 and
        // word54, and the result is folded into word61.
        this.state.word91 = this.state.word46 ^ this.state.word91;
        this.state.word94 = this.state.word91 ^ this.state.word94;
        this.state.word94 = this.state.word54 & this.state.word94;
        this.state.word94 = this.state.word73 ^ this.state.word94;
        this.state.word61 = this.state.word94 ^ this.state.word61;
        // The new word61 gates a run of incoming words: word136, word39, word1, word171, word155,
        // word186, word151, word148, word81, word7, word110 and word102. word15, word31 and word23
        // act as the masks. word15 and word31 are replaced only after their last reads as masks.
        this.state.word94 = this.state.word61 & (~this.state.word100);
        this.state.word94 = this.state.word136 ^ this.state.word94;
        this.state.word73 = this.state.word61 & (~this.state.word39);
        this.state.word73 = this.state.word1 ^ this.state.word73;
        this.state.word73 = this.state.word73 & (~this.state.word15);
        this.state.word73 = this.state.word81 ^ this.state.word73;
        this.state.word91 = this.state.word61 & (~this.state.word39);
        // word39 XOR (word61 AND NOT word39) reduces to word61 OR word39. For example, word61 =
        // 1100 and word39 = 1010 give 1010 XOR 0100 = 1110.
        this.state.word91 = this.state.word39 ^ this.state.word91;
        this.state.word91 = this.state.word31 | this.state.word91;
        this.state.word46 = this.state.word61 & this.state.word136;
        this.state.word46 = this.state.word39 ^ this.state.word46;
        this.state.word98 = this.state.word61 & this.state.word171;
        this.state.word98 = this.state.word155 ^ this.state.word98;
        // word113 is updated here and stays unchanged until the word176 chain that feeds word54.
        this.state.word113 = this.state.word98 ^ this.state.word113;
        this.state.word98 = this.state.word61 & (~this.state.word136);
        this.state.word98 = this.state.word1 ^ this.state.word98;
        this.state.word68 = this.state.word61 & this.state.word171;
        this.state.word91 = this.state.word68 ^ this.state.word91;
        this.state.word91 = this.state.word23 & this.state.word91;
        this.state.word68 = this.state.word61 & (~this.state.word186);
        this.state.word68 = this.state.word15 | this.state.word68;
        this.state.word68 = this.state.word46 ^ this.state.word68;
        this.state.word46 = this.state.word61 & (~this.state.word100);
        this.state.word46 = this.state.word155 ^ this.state.word46;
        this.state.word13 = this.state.word61 & this.state.word171;
        this.state.word13 = this.state.word100 ^ this.state.word13;
        this.state.word13 = this.state.word31 | this.state.word13;
        // word159 is updated by XOR. It is then split against word86 and word24, with word44 as
        // the outer mask, into the fields read by the word32 block.
        this.state.word151 = this.state.word61 & (~this.state.word151);
        this.state.word151 = this.state.word130 ^ this.state.word151;
        this.state.word159 = this.state.word151 ^ this.state.word159;
        this.state.word151 = this.state.word159 & this.state.word86;
        this.state.word151 = this.state.word151 & (~this.state.word24);
        this.state.word151 = this.state.word86 ^ this.state.word151;
        this.state.word6 = this.state.word151 ^ this.state.word6;
        this.state.word130 = this.state.word86 & (~this.state.word159);
        this.state.word130 = this.state.word130 & (~this.state.word24);
        this.state.word130 = this.state.word86 ^ this.state.word130;
        // word137 XOR (word137 AND NOT word24) reduces to word137 AND word24. The result is folded
        // into word128, which has held its value from the word24 block until now.
        this.state.word137 = this.state.word159 & (~this.state.word86);
        this.state.word116 = this.state.word137 & (~this.state.word24);
        this.state.word116 = this.state.word137 ^ this.state.word116;
        this.state.word128 = this.state.word116 ^ this.state.word128;
        this.state.word116 = this.state.word24 | this.state.word137;
        this.state.word116 = this.state.word86 ^ this.state.word116;
        this.state.word137 = this.state.word24 | this.state.word137;
        this.state.word79 = this.state.word159 | this.state.word86;
        this.state.word79 = this.state.word79 ^ this.state.word24;
        this.state.word79 = this.state.word79 & this.state.word44;
        this.state.word106 = this.state.word159 & (~this.state.word24);
        this.state.word106 = this.state.word86 ^ this.state.word106;
        this.state.word152 = this.state.word44 | this.state.word106;
        this.state.word152 = this.state.word151 ^ this.state.word152;
        this.state.word151 = this.state.word106 & (~this.state.word44);
        this.state.word151 = this.state.word86 ^ this.state.word151;
        this.state.word79 = this.state.word106 ^ this.state.word79;
        // word106 is left as the complement of the new word159.
        this.state.word106 = ~this.state.word159;
        // word80 = word159 XOR word86 drives the next group. word185 and word3 both take it by
        // XOR: word185 adds word80 to word24 OR word86, and word3 adds word80 XOR word24.
        this.state.word80 = this.state.word159 ^ this.state.word86;
        this.state.word185 = this.state.word80 ^ this.state.word185;
        this.state.word59 = this.state.word44 | this.state.word185;
        this.state.word59 = this.state.word137 ^ this.state.word59;
        this.state.word185 = this.state.word185 & (~this.state.word44);
        this.state.word137 = this.state.word24 | this.state.word80;
        this.state.word137 = this.state.word159 ^ this.state.word137;
        this.state.word16 = this.state.word44 | this.state.word137;
        this.state.word16 = this.state.word86 ^ this.state.word16;
        this.state.word137 = this.state.word44 | this.state.word137;
        this.state.word137 = this.state.word116 ^ this.state.word137;
        this.state.word116 = this.state.word24 | this.state.word80;
        this.state.word116 = this.state.word86 ^ this.state.word116;
        // word86, read as an input throughout this block, is replaced here by word116 AND word44,
        // since word116 XOR (word116 AND NOT word44) reduces to that. The word32 block reads this
        // new value.
        this.state.word86 = this.state.word116 & (~this.state.word44);
        this.state.word86 = this.state.word116 ^ this.state.word86;
        this.state.word116 = this.state.word80 ^ this.state.word24;
        this.state.word3 = this.state.word116 ^ this.state.word3;
        this.state.word116 = this.state.word80 & (~this.state.word24);
        this.state.word116 = this.state.word159 ^ this.state.word116;
        this.state.word185 = this.state.word116 ^ this.state.word185;
        // word80 is masked by word44 and XORed with word66, which still holds word86 XOR word24
        // from the word24 block. After this last read, word66 is reused in the word2 block.
        this.state.word80 = this.state.word80 & this.state.word44;
        this.state.word80 = this.state.word66 ^ this.state.word80;
        // word159 is reused as (word159 AND NOT word44) XOR word130. The word32 block reads this
        // value and not the one XORed in above.
        this.state.word159 = this.state.word159 & (~this.state.word44);
        this.state.word159 = this.state.word130 ^ this.state.word159;
        // word2 is updated by XOR. The following block splits it against word135, word24, word127,
        // word139 and word149, with word105, word10 and word40 as masks and word34 forcing bits
        // on.
        this.state.word148 = this.state.word61 & (~this.state.word148);
        this.state.word148 = this.state.word172 ^ this.state.word148;
        this.state.word2 = this.state.word148 ^ this.state.word2;
        this.state.word148 = this.state.word105 & this.state.word2;
        this.state.word148 = this.state.word57 ^ this.state.word148;
        this.state.word172 = this.state.word135 & this.state.word2;
        this.state.word101 = this.state.word2 | this.state.word101;
        this.state.word101 = this.state.word118 ^ this.state.word101;
        this.state.word130 = this.state.word2 & (~this.state.word24);
        this.state.word66 = this.state.word130 ^ this.state.word135;
        this.state.word116 = this.state.word135 & this.state.word130;
        this.state.word116 = this.state.word130 ^ this.state.word116;
        this.state.word116 = this.state.word116 & this.state.word149;
        this.state.word130 = this.state.word127 & (~this.state.word2);
        this.state.word130 = this.state.word139 ^ this.state.word130;
        this.state.word75 = this.state.word2 | this.state.word71;
        this.state.word75 = this.state.word10 & (~this.state.word75);
        // word175 held word26 AND word135 and now absorbs word2. It is consumed through word104
        // and then reused as word2 OR word24.
        this.state.word175 = this.state.word175 ^ this.state.word2;
        this.state.word104 = this.state.word175 ^ this.state.word104;
        this.state.word104 = this.state.word10 & (~this.state.word104);
        this.state.word104 = this.state.word148 ^ this.state.word104;
        this.state.word148 = this.state.word2 | this.state.word127;
        this.state.word148 = this.state.word127 ^ this.state.word148;
        this.state.word147 = this.state.word148 ^ this.state.word147;
        this.state.word147 = this.state.word10 & this.state.word147;
        // With word175 = word2 OR word24, word175 XOR (word135 AND NOT word175) reduces to word175
        // OR word135. word149 then forces bits on and word40 clears them.
        this.state.word175 = this.state.word2 | this.state.word24;
        this.state.word169 = this.state.word135 & (~this.state.word175);
        this.state.word169 = this.state.word175 ^ this.state.word169;
        this.state.word169 = this.state.word149 | this.state.word169;
        this.state.word116 = this.state.word175 ^ this.state.word116;
        this.state.word120 = this.state.word135 & this.state.word175;
        this.state.word103 = this.state.word149 | this.state.word175;
        this.state.word25 = this.state.word135 & this.state.word175;
        this.state.word25 = this.state.word24 ^ this.state.word25;
        this.state.word169 = this.state.word25 ^ this.state.word169;
        this.state.word169 = this.state.word169 & (~this.state.word40);
        // (word2 OR word24) AND NOT word24 reduces to word2 AND NOT word24, the value word130 held
        // before it was reassigned.
        this.state.word175 = this.state.word175 & (~this.state.word24);
        this.state.word25 = this.state.word118 & (~this.state.word2);
        this.state.word25 = this.state.word57 ^ this.state.word25;
        this.state.word145 = this.state.word105 & (~this.state.word25);
        this.state.word77 = this.state.word105 & this.state.word25;
        this.state.word107 = ~this.state.word2;
        this.state.word188 = this.state.word2 | this.state.word127;
        this.state.word188 = this.state.word71 ^ this.state.word188;
        this.state.word188 = this.state.word105 & this.state.word188;
        this.state.word188 = this.state.word101 ^ this.state.word188;
        this.state.word101 = this.state.word2 | this.state.word135;
        this.state.word101 = this.state.word127 ^ this.state.word101;
        this.state.word170 = this.state.word105 & (~this.state.word101);
        this.state.word62 = this.state.word24 & (~this.state.word2);
        this.state.word189 = this.state.word135 & this.state.word62;
        this.state.word189 = this.state.word189 & (~this.state.word149);
        this.state.word190 = this.state.word149 | this.state.word62;
        this.state.word190 = this.state.word66 ^ this.state.word190;
        this.state.word66 = this.state.word135 & this.state.word62;
        this.state.word62 = this.state.word62 & this.state.word149;
        this.state.word191 = this.state.word139 & (~this.state.word2);
        this.state.word191 = this.state.word10 & (~this.state.word191);
        // word192 = word2 XOR word24 is kept throughout this block. It feeds word193, word194,
        // word66, word120 and word145.
        this.state.word192 = this.state.word2 ^ this.state.word24;
        this.state.word193 = this.state.word192 & (~this.state.word149);
        this.state.word194 = this.state.word135 & (~this.state.word192);
        this.state.word194 = this.state.word24 ^ this.state.word194;
        this.state.word62 = this.state.word194 ^ this.state.word62;
        this.state.word62 = this.state.word40 | this.state.word62;
        this.state.word62 = this.state.word116 ^ this.state.word62;
        this.state.word66 = this.state.word192 ^ this.state.word66;
        this.state.word193 = this.state.word66 ^ this.state.word193;
        this.state.word193 = this.state.word193 & (~this.state.word40);
        this.state.word66 = this.state.word127 & (~this.state.word2);
        this.state.word66 = this.state.word57 ^ this.state.word66;
        this.state.word66 = this.state.word105 & this.state.word66;
        this.state.word66 = this.state.word25 ^ this.state.word66;
        this.state.word75 = this.state.word66 ^ this.state.word75;
        // word34 forces bits into word75 before the word191 and word66 terms are added. The sum is
        // folded into word45.
        this.state.word75 = this.state.word34 | this.state.word75;
        this.state.word57 = this.state.word57 & (~this.state.word2);
        this.state.word77 = this.state.word57 ^ this.state.word77;
        this.state.word71 = this.state.word2 | this.state.word71;
        this.state.word71 = this.state.word135 ^ this.state.word71;
        this.state.word66 = this.state.word71 | this.state.word105;
        this.state.word66 = this.state.word25 ^ this.state.word66;
        this.state.word191 = this.state.word66 ^ this.state.word191;
        this.state.word75 = this.state.word191 ^ this.state.word75;
        this.state.word45 = this.state.word75 ^ this.state.word45;
        this.state.word145 = this.state.word71 ^ this.state.word145;
        this.state.word127 = this.state.word127 & (~this.state.word2);
        this.state.word127 = this.state.word135 ^ this.state.word127;
        this.state.word170 = this.state.word127 ^ this.state.word170;
        this.state.word127 = this.state.word127 & (~this.state.word105);
        this.state.word127 = this.state.word101 ^ this.state.word127;
        this.state.word147 = this.state.word127 ^ this.state.word147;
        this.state.word147 = this.state.word34 | this.state.word147;
        // word127 is reused as word2 AND word24. Its earlier role as word26 OR word135 ended with
        // the word170 and word147 steps just above.
        this.state.word127 = this.state.word2 & this.state.word24;
        this.state.word101 = this.state.word149 | this.state.word127;
        this.state.word101 = this.state.word19 ^ this.state.word101;
        this.state.word101 = this.state.word40 | this.state.word101;
        this.state.word120 = this.state.word127 ^ this.state.word120;
        this.state.word19 = this.state.word135 & this.state.word127;
        this.state.word71 = this.state.word40 | this.state.word19;
        this.state.word101 = this.state.word19 ^ this.state.word101;
        this.state.word19 = this.state.word135 & (~this.state.word127);
        this.state.word19 = this.state.word2 ^ this.state.word19;
        this.state.word19 = this.state.word19 & (~this.state.word149);
        this.state.word19 = this.state.word120 ^ this.state.word19;
        this.state.word120 = this.state.word135 & (~this.state.word127);
        this.state.word120 = this.state.word149 | this.state.word120;
        this.state.word120 = this.state.word192 ^ this.state.word120;
        this.state.word71 = this.state.word120 ^ this.state.word71;
        this.state.word172 = this.state.word127 ^ this.state.word172;
        this.state.word120 = this.state.word135 & (~this.state.word127);
        this.state.word120 = this.state.word24 ^ this.state.word120;
        this.state.word189 = this.state.word120 ^ this.state.word189;
        this.state.word189 = this.state.word189 & (~this.state.word40);
        this.state.word189 = this.state.word190 ^ this.state.word189;
        // word24 AND NOT (word2 AND word24) reduces to word24 AND NOT word2. It is then masked by
        // word135, XORed with word175, and cleared against word149.
        this.state.word127 = this.state.word24 & (~this.state.word127);
        this.state.word127 = this.state.word135 & (~this.state.word127);
        this.state.word127 = this.state.word175 ^ this.state.word127;
        this.state.word127 = this.state.word149 & (~this.state.word127);
        this.state.word175 = this.state.word135 & this.state.word2;
        // word2 XOR (word135 AND word2) reduces to word2 AND NOT word135, and word135 XOR (word135
        // AND NOT word2) reduces to word135 AND word2. For example, 1100 and 1010 give 0100 and
        // 1000.
        this.state.word175 = this.state.word2 ^ this.state.word175;
        this.state.word175 = this.state.word175 & (~this.state.word149);
        this.state.word175 = this.state.word172 ^ this.state.word175;
        this.state.word172 = this.state.word135 & (~this.state.word2);
        this.state.word172 = this.state.word135 ^ this.state.word172;
        // word24 is reused from here on. The remaining steps read only this new value, and the
        // value XORed in at the word128 chain is gone.
        this.state.word24 = this.state.word172 & (~this.state.word105);
        this.state.word24 = this.state.word148 ^ this.state.word24;
        this.state.word24 = this.state.word10 & (~this.state.word24);
        this.state.word24 = this.state.word188 ^ this.state.word24;
        this.state.word147 = this.state.word24 ^ this.state.word147;
        // word147 is XORed with word39 while word39 still holds its incoming value. The word61
        // group replaces word39 only later.
        this.state.word147 = this.state.word147 ^ this.state.word39;
        this.state.word172 = this.state.word105 & this.state.word172;
        this.state.word172 = this.state.word130 ^ this.state.word172;
        this.state.word172 = this.state.word10 & this.state.word172;
        this.state.word172 = this.state.word170 ^ this.state.word172;
        this.state.word172 = this.state.word172 & (~this.state.word34);
        this.state.word172 = this.state.word104 ^ this.state.word172;
        // word56 ends as the complement of its XOR with word172. For example, word172 = 0110 and
        // word56 = 1010 give 1100, then 0011 in the low four bits, with all higher bits set.
        this.state.word56 = this.state.word172 ^ this.state.word56;
        this.state.word56 = ~this.state.word56;
        this.state.word118 = this.state.word118 & (~this.state.word2);
        this.state.word118 = this.state.word26 ^ this.state.word118;
        this.state.word154 = this.state.word118 ^ this.state.word154;
        this.state.word154 = this.state.word10 & (~this.state.word154);
        this.state.word154 = this.state.word145 ^ this.state.word154;
        this.state.word145 = this.state.word135 & this.state.word2;
        this.state.word145 = this.state.word192 ^ this.state.word145;
        this.state.word127 = this.state.word145 ^ this.state.word127;
        this.state.word169 = this.state.word127 ^ this.state.word169;
        this.state.word103 = this.state.word145 ^ this.state.word103;
        this.state.word103 = this.state.word103 & (~this.state.word40);
        this.state.word103 = this.state.word175 ^ this.state.word103;
        this.state.word149 = this.state.word145 & (~this.state.word149);
        this.state.word149 = this.state.word194 ^ this.state.word149;
        this.state.word149 = this.state.word40 | this.state.word149;
        this.state.word149 = this.state.word19 ^ this.state.word149;
        // word2 is reused as a temporary for the word154 chain, and the result is folded into
        // word134. That comes after every read of word134 as a mask in the word9 block.
        this.state.word2 = this.state.word139 ^ this.state.word2;
        this.state.word2 = this.state.word105 & (~this.state.word2);
        this.state.word2 = this.state.word57 ^ this.state.word2;
        this.state.word2 = this.state.word10 & this.state.word2;
        this.state.word2 = this.state.word77 ^ this.state.word2;
        this.state.word2 = this.state.word34 | this.state.word2;
        this.state.word2 = this.state.word154 ^ this.state.word2;
        this.state.word134 = this.state.word2 ^ this.state.word134;
        // word136 = word61 AND NOT word136 is held until the word186 step near the word140 update.
        this.state.word136 = this.state.word61 & (~this.state.word136);
        // The incoming word81 is read once, as an AND NOT mask. The chain then gathers word7,
        // word31, word98, word23 and the word39 chain, and word50 absorbs the sum. word81 is left
        // as the complement of word50.
        this.state.word81 = this.state.word61 & (~this.state.word81);
        this.state.word81 = this.state.word7 ^ this.state.word81;
        this.state.word81 = this.state.word31 | this.state.word81;
        this.state.word81 = this.state.word98 ^ this.state.word81;
        this.state.word81 = this.state.word23 & (~this.state.word81);
        this.state.word98 = this.state.word61 & (~this.state.word7);
        // word2 is reassigned again, to (word98 AND NOT word15) XOR word61. It is consumed by
        // word13, which is then gated by word23.
        this.state.word2 = this.state.word98 & (~this.state.word15);
        this.state.word2 = this.state.word61 ^ this.state.word2;
        this.state.word13 = this.state.word2 ^ this.state.word13;
        this.state.word13 = this.state.word23 & (~this.state.word13);
        this.state.word98 = this.state.word15 | this.state.word98;
        this.state.word1 = this.state.word61 & this.state.word1;
        this.state.word1 = this.state.word39 ^ this.state.word1;
        this.state.word1 = this.state.word1 & this.state.word15;
        this.state.word39 = this.state.word61 & (~this.state.word155);
        this.state.word39 = this.state.word7 ^ this.state.word39;
        this.state.word39 = this.state.word15 | this.state.word39;
        this.state.word39 = this.state.word94 ^ this.state.word39;
        this.state.word39 = this.state.word31 | this.state.word39;
        this.state.word39 = this.state.word68 ^ this.state.word39;
        this.state.word81 = this.state.word39 ^ this.state.word81;
        this.state.word50 = this.state.word81 ^ this.state.word50;
        this.state.word81 = ~this.state.word50;
        // word155 absorbs word61 and then feeds word98, which waits for the word183 step near the
        // word32 update.
        this.state.word155 = this.state.word155 ^ this.state.word61;
        this.state.word98 = this.state.word155 ^ this.state.word98;
        // word22 is updated by XOR before any of the word22 selection steps below read it.
        this.state.word110 = this.state.word61 & (~this.state.word110);
        this.state.word110 = this.state.word78 ^ this.state.word110;
        this.state.word22 = this.state.word110 ^ this.state.word22;
        // From here word22 selects between pairs built from word132 earlier. Each step keeps a
        // value only where word22 allows, XORs the alternative, and masks with the updated word30.
        // The results are folded into word55, word29, word112 and word51.
        this.state.word187 = this.state.word22 & (~this.state.word187);
        this.state.word187 = this.state.word142 ^ this.state.word187;
        this.state.word90 = this.state.word22 & (~this.state.word90);
        this.state.word90 = this.state.word92 ^ this.state.word90;
        this.state.word90 = this.state.word30 & this.state.word90;
        this.state.word48 = this.state.word22 & this.state.word48;
        this.state.word48 = this.state.word126 ^ this.state.word48;
        this.state.word90 = this.state.word48 ^ this.state.word90;
        // word55 and word51 end as complements of their XOR updates, while word29 and word112 are
        // left uncomplemented.
        this.state.word55 = this.state.word90 ^ this.state.word55;
        this.state.word55 = ~this.state.word55;
        this.state.word125 = this.state.word22 & this.state.word125;
        this.state.word125 = this.state.word119 ^ this.state.word125;
        this.state.word85 = this.state.word22 & this.state.word85;
        this.state.word85 = this.state.word43 ^ this.state.word85;
        this.state.word85 = this.state.word30 & (~this.state.word85);
        this.state.word85 = this.state.word187 ^ this.state.word85;
        this.state.word29 = this.state.word85 ^ this.state.word29;
        this.state.word163 = this.state.word22 & (~this.state.word163);
        this.state.word163 = this.state.word180 ^ this.state.word163;
        this.state.word74 = this.state.word22 & (~this.state.word74);
        this.state.word74 = this.state.word60 ^ this.state.word74;
        this.state.word74 = this.state.word74 & this.state.word30;
        this.state.word74 = this.state.word163 ^ this.state.word74;
        this.state.word112 = this.state.word74 ^ this.state.word112;
        this.state.word138 = this.state.word22 & this.state.word138;
        this.state.word138 = this.state.word131 ^ this.state.word138;
        this.state.word138 = this.state.word30 & (~this.state.word138);
        this.state.word138 = this.state.word125 ^ this.state.word138;
        this.state.word51 = this.state.word138 ^ this.state.word51;
        this.state.word51 = ~this.state.word51;
        // word4 is updated and then chooses between the pairs built in the word26 block. The
        // updated word50 masks or forces bits before the results reach word7, word161, word47 and
        // word21.
        this.state.word102 = this.state.word61 & this.state.word102;
        this.state.word102 = this.state.word27 ^ this.state.word102;
        this.state.word4 = this.state.word102 ^ this.state.word4;
        this.state.word156 = this.state.word4 & (~this.state.word156);
        this.state.word156 = this.state.word72 ^ this.state.word156;
        this.state.word17 = this.state.word4 & this.state.word17;
        this.state.word17 = this.state.word42 ^ this.state.word17;
        this.state.word17 = this.state.word50 | this.state.word17;
        this.state.word114 = this.state.word4 & (~this.state.word114);
        this.state.word114 = this.state.word146 ^ this.state.word114;
        this.state.word114 = this.state.word114 & (~this.state.word50);
        this.state.word144 = this.state.word4 & (~this.state.word144);
        this.state.word144 = this.state.word177 ^ this.state.word144;
        this.state.word17 = this.state.word144 ^ this.state.word17;
        // word7 is replaced by the complement of word17 XOR word7. The incoming word7 was last
        // read in the word61 group.
        this.state.word7 = this.state.word17 ^ this.state.word7;
        this.state.word7 = ~this.state.word7;
        this.state.word99 = this.state.word4 & (~this.state.word99);
        this.state.word99 = this.state.word33 ^ this.state.word99;
        this.state.word141 = this.state.word4 & this.state.word141;
        this.state.word141 = this.state.word165 ^ this.state.word141;
        this.state.word141 = this.state.word50 | this.state.word141;
        this.state.word141 = this.state.word156 ^ this.state.word141;
        this.state.word161 = this.state.word141 ^ this.state.word161;
        this.state.word161 = ~this.state.word161;
        this.state.word181 = this.state.word4 & (~this.state.word181);
        this.state.word181 = this.state.word0 ^ this.state.word181;
        this.state.word114 = this.state.word181 ^ this.state.word114;
        this.state.word47 = this.state.word114 ^ this.state.word47;
        this.state.word183 = this.state.word4 & this.state.word183;
        this.state.word183 = this.state.word166 ^ this.state.word183;
        this.state.word183 = this.state.word50 | this.state.word183;
        this.state.word183 = this.state.word99 ^ this.state.word183;
        this.state.word21 = this.state.word183 ^ this.state.word21;
        // word183 = word100 XOR (word61 AND NOT word100) reduces to word61 OR word100. It feeds
        // word176 and word1, which are folded into word54.
        this.state.word183 = this.state.word61 & (~this.state.word100);
        this.state.word183 = this.state.word100 ^ this.state.word183;
        this.state.word176 = this.state.word183 ^ this.state.word176;
        this.state.word176 = this.state.word176 & (~this.state.word31);
        this.state.word176 = this.state.word73 ^ this.state.word176;
        this.state.word176 = this.state.word23 & (~this.state.word176);
        this.state.word1 = this.state.word183 ^ this.state.word1;
        this.state.word1 = this.state.word31 | this.state.word1;
        this.state.word1 = this.state.word113 ^ this.state.word1;
        this.state.word176 = this.state.word1 ^ this.state.word176;
        this.state.word54 = this.state.word176 ^ this.state.word54;
        // The new word54 is split against word44, word30, word18, word58, word76 and word109, with
        // word179 and word164 as masks. word44 is read here for the last time as an incoming value
        // before word44 becomes a temporary.
        this.state.word176 = this.state.word44 ^ this.state.word54;
        this.state.word1 = this.state.word54 | this.state.word18;
        this.state.word1 = this.state.word58 ^ this.state.word1;
        this.state.word1 = this.state.word179 | this.state.word1;
        this.state.word113 = this.state.word54 | this.state.word30;
        this.state.word113 = this.state.word58 ^ this.state.word113;
        this.state.word38 = this.state.word113 ^ this.state.word38;
        this.state.word113 = this.state.word76 & (~this.state.word54);
        this.state.word173 = this.state.word113 ^ this.state.word173;
        this.state.word173 = this.state.word164 | this.state.word173;
        this.state.word73 = this.state.word54 | this.state.word76;
        this.state.word73 = this.state.word30 ^ this.state.word73;
        this.state.word100 = this.state.word58 & (~this.state.word54);
        this.state.word18 = this.state.word54 | this.state.word18;
        this.state.word18 = this.state.word44 ^ this.state.word18;
        this.state.word99 = this.state.word179 | this.state.word18;
        this.state.word157 = this.state.word18 ^ this.state.word157;
        this.state.word157 = this.state.word164 | this.state.word157;
        // word50 is reused here. Its updated value was read by the word4 steps above, before this
        // point.
        this.state.word50 = this.state.word153 & (~this.state.word54);
        this.state.word50 = this.state.word50 & (~this.state.word179);
        this.state.word50 = this.state.word164 | this.state.word50;
        this.state.word166 = this.state.word54 | this.state.word30;
        this.state.word166 = this.state.word96 ^ this.state.word166;
        this.state.word96 = this.state.word76 & (~this.state.word54);
        this.state.word96 = this.state.word76 ^ this.state.word96;
        this.state.word96 = this.state.word179 | this.state.word96;
        this.state.word114 = this.state.word30 & (~this.state.word54);
        this.state.word96 = this.state.word114 ^ this.state.word96;
        this.state.word114 = this.state.word54 | this.state.word30;
        this.state.word114 = this.state.word30 ^ this.state.word114;
        this.state.word114 = this.state.word114 & (~this.state.word179);
        this.state.word114 = this.state.word100 ^ this.state.word114;
        this.state.word100 = this.state.word109 & (~this.state.word54);
        this.state.word100 = this.state.word109 ^ this.state.word100;
        this.state.word181 = this.state.word179 | this.state.word100;
        this.state.word181 = this.state.word176 ^ this.state.word181;
        this.state.word176 = this.state.word44 & (~this.state.word54);
        this.state.word176 = this.state.word30 ^ this.state.word176;
        this.state.word1 = this.state.word176 ^ this.state.word1;
        this.state.word50 = this.state.word1 ^ this.state.word50;
        this.state.word176 = this.state.word179 & this.state.word176;
        this.state.word176 = this.state.word113 ^ this.state.word176;
        this.state.word157 = this.state.word176 ^ this.state.word157;
        this.state.word157 = this.state.word157 & (~this.state.word49);
        // word44 becomes a temporary built from word54 OR word44. After feeding word157 it is
        // replaced by the complement of word54, which is left in the state.
        this.state.word44 = this.state.word54 | this.state.word44;
        this.state.word44 = this.state.word76 ^ this.state.word44;
        this.state.word99 = this.state.word44 ^ this.state.word99;
        this.state.word44 = this.state.word54 | this.state.word76;
        this.state.word44 = this.state.word44 & (~this.state.word179);
        this.state.word44 = this.state.word18 ^ this.state.word44;
        this.state.word44 = this.state.word164 | this.state.word44;
        this.state.word44 = this.state.word114 ^ this.state.word44;
        this.state.word157 = this.state.word44 ^ this.state.word157;
        // word157 is XORed with word61 and then complemented. word61 still holds the value from
        // its XOR update, since it is reused only in the word140 block.
        this.state.word157 = this.state.word157 ^ this.state.word61;
        this.state.word157 = ~this.state.word157;
        this.state.word44 = ~this.state.word54;
        this.state.word114 = this.state.word76 & (~this.state.word54);
        this.state.word114 = this.state.word153 ^ this.state.word114;
        this.state.word153 = this.state.word179 | this.state.word114;
        this.state.word153 = this.state.word100 ^ this.state.word153;
        this.state.word153 = this.state.word153 & (~this.state.word164);
        this.state.word153 = this.state.word38 ^ this.state.word153;
        this.state.word114 = this.state.word114 & (~this.state.word179);
        this.state.word114 = this.state.word166 ^ this.state.word114;
        this.state.word114 = this.state.word114 & (~this.state.word164);
        this.state.word114 = this.state.word181 ^ this.state.word114;
        this.state.word181 = this.state.word109 & (~this.state.word54);
        this.state.word181 = this.state.word58 ^ this.state.word181;
        this.state.word162 = this.state.word181 ^ this.state.word162;
        this.state.word162 = this.state.word164 | this.state.word162;
        this.state.word162 = this.state.word96 ^ this.state.word162;
        this.state.word162 = this.state.word49 | this.state.word162;
        this.state.word162 = this.state.word153 ^ this.state.word162;
        // word9 receives its second XOR of this round. It was read as a mask in between, so those
        // reads saw the first update.
        this.state.word9 = this.state.word162 ^ this.state.word9;
        this.state.word179 = this.state.word181 & (~this.state.word179);
        this.state.word179 = this.state.word73 ^ this.state.word179;
        this.state.word173 = this.state.word179 ^ this.state.word173;
        this.state.word173 = this.state.word173 & (~this.state.word49);
        this.state.word173 = this.state.word114 ^ this.state.word173;
        // word121 receives its second XOR of the round. The next call's opening steps read this
        // value.
        this.state.word121 = this.state.word173 ^ this.state.word121;
        this.state.word76 = this.state.word54 | this.state.word76;
        this.state.word76 = this.state.word109 ^ this.state.word76;
        this.state.word123 = this.state.word76 ^ this.state.word123;
        this.state.word123 = this.state.word123 & (~this.state.word164);
        this.state.word123 = this.state.word99 ^ this.state.word123;
        this.state.word123 = this.state.word49 | this.state.word123;
        this.state.word123 = this.state.word50 ^ this.state.word123;
        // word129 is updated for the second time and left complemented.
        this.state.word129 = this.state.word123 ^ this.state.word129;
        this.state.word129 = ~this.state.word129;
        // word183 is rebuilt from word15, word31 and word98, joins word13, and is folded into
        // word32.
        this.state.word183 = this.state.word15 | this.state.word183;
        this.state.word183 = this.state.word183 & (~this.state.word31);
        this.state.word183 = this.state.word98 ^ this.state.word183;
        this.state.word13 = this.state.word183 ^ this.state.word13;
        this.state.word32 = this.state.word13 ^ this.state.word32;
        // The new word32 chooses between the values prepared in the word159 and word2 blocks. The
        // results are folded into word37, word89, word83, word137, word41, word67, word84 and
        // word101.
        this.state.word193 = this.state.word32 | this.state.word193;
        this.state.word193 = this.state.word149 ^ this.state.word193;
        this.state.word37 = this.state.word193 ^ this.state.word37;
        this.state.word137 = this.state.word32 & (~this.state.word137);
        this.state.word137 = this.state.word6 ^ this.state.word137;
        this.state.word137 = this.state.word164 & (~this.state.word137);
        this.state.word152 = this.state.word32 & this.state.word152;
        this.state.word152 = this.state.word79 ^ this.state.word152;
        this.state.word152 = this.state.word152 & (~this.state.word164);
        this.state.word159 = this.state.word32 & this.state.word159;
        this.state.word159 = this.state.word164 | this.state.word159;
        this.state.word103 = this.state.word103 | this.state.word32;
        this.state.word103 = this.state.word169 ^ this.state.word103;
        this.state.word89 = this.state.word103 ^ this.state.word89;
        this.state.word86 = this.state.word32 & (~this.state.word86);
        this.state.word86 = this.state.word3 ^ this.state.word86;
        this.state.word152 = this.state.word86 ^ this.state.word152;
        // word83 is left complemented. Its incoming value was used to force bits in the word121
        // block.
        this.state.word83 = this.state.word152 ^ this.state.word83;
        this.state.word83 = ~this.state.word83;
        // word137 is XORed with word31 while word31 is still incoming, then complemented. word31
        // is replaced only in the word140 group below.
        this.state.word137 = this.state.word86 ^ this.state.word137;
        this.state.word137 = this.state.word137 ^ this.state.word31;
        this.state.word137 = ~this.state.word137;
        this.state.word59 = this.state.word32 & this.state.word59;
        this.state.word59 = this.state.word185 ^ this.state.word59;
        this.state.word159 = this.state.word59 ^ this.state.word159;
        this.state.word41 = this.state.word159 ^ this.state.word41;
        this.state.word62 = this.state.word62 & (~this.state.word32);
        this.state.word62 = this.state.word189 ^ this.state.word62;
        this.state.word67 = this.state.word62 ^ this.state.word67;
        this.state.word16 = this.state.word32 & (~this.state.word16);
        this.state.word16 = this.state.word128 ^ this.state.word16;
        // word164 is reused as word16 AND NOT word164. After the word151 term is added, it is
        // folded into word84.
        this.state.word164 = this.state.word16 & (~this.state.word164);
        this.state.word151 = this.state.word32 & (~this.state.word151);
        this.state.word151 = this.state.word80 ^ this.state.word151;
        this.state.word164 = this.state.word151 ^ this.state.word164;
        this.state.word84 = this.state.word164 ^ this.state.word84;
        this.state.word101 = this.state.word101 & (~this.state.word32);
        this.state.word101 = this.state.word71 ^ this.state.word101;
        // word101 is XORed with word15 before word15 is reassigned in the word140 block, then
        // complemented.
        this.state.word101 = this.state.word101 ^ this.state.word15;
        this.state.word101 = ~this.state.word101;
        // word171 and word186 are built from word61 and word15. word31 is then reassigned from its
        // own incoming value, and the sum goes through word91 into word140.
        this.state.word171 = this.state.word61 & this.state.word171;
        this.state.word171 = this.state.word186 ^ this.state.word171;
        this.state.word186 = this.state.word171 & (~this.state.word15);
        this.state.word186 = this.state.word136 ^ this.state.word186;
        this.state.word31 = this.state.word186 & (~this.state.word31);
        this.state.word171 = this.state.word15 | this.state.word171;
        this.state.word171 = this.state.word46 ^ this.state.word171;
        this.state.word31 = this.state.word171 ^ this.state.word31;
        this.state.word91 = this.state.word31 ^ this.state.word91;
        this.state.word140 = this.state.word91 ^ this.state.word140;
        // The new word140 is split against word108, word93, word122, word20, word12 and word158,
        // with word4 and word124 selecting the final values.
        this.state.word91 = this.state.word108 & (~this.state.word140);
        this.state.word95 = this.state.word95 & (~this.state.word140);
        this.state.word95 = this.state.word20 ^ this.state.word95;
        this.state.word95 = this.state.word95 & this.state.word122;
        this.state.word31 = this.state.word93 & this.state.word140;
        this.state.word171 = this.state.word31 & (~this.state.word122);
        this.state.word171 = this.state.word108 & this.state.word171;
        this.state.word171 = this.state.word132 & (~this.state.word171);
        this.state.word46 = this.state.word28 & (~this.state.word140);
        this.state.word46 = this.state.word20 ^ this.state.word46;
        // word15 is reused as word122 OR word140, after its last read as a mask above. It is then
        // split against word108.
        this.state.word15 = this.state.word122 | this.state.word140;
        this.state.word186 = this.state.word15 & (~this.state.word108);
        this.state.word15 = this.state.word15 | this.state.word108;
        this.state.word136 = this.state.word20 & (~this.state.word140);
        this.state.word136 = this.state.word69 ^ this.state.word136;
        this.state.word136 = this.state.word122 & (~this.state.word136);
        // word61 is reused as a temporary here. Every read of its XOR-updated value came before
        // this point.
        this.state.word61 = this.state.word12 & (~this.state.word140);
        this.state.word61 = this.state.word20 ^ this.state.word61;
        this.state.word61 = this.state.word122 | this.state.word61;
        this.state.word61 = this.state.word158 ^ this.state.word61;
        this.state.word61 = this.state.word4 & (~this.state.word61);
        this.state.word71 = this.state.word140 | this.state.word20;
        this.state.word71 = this.state.word158 ^ this.state.word71;
        this.state.word164 = this.state.word71 & (~this.state.word122);
        this.state.word164 = this.state.word46 ^ this.state.word164;
        this.state.word95 = this.state.word71 ^ this.state.word95;
        this.state.word61 = this.state.word95 ^ this.state.word61;
        this.state.word95 = this.state.word93 & (~this.state.word140);
        this.state.word71 = this.state.word95 & (~this.state.word122);
        this.state.word71 = this.state.word31 ^ this.state.word71;
        this.state.word91 = this.state.word71 ^ this.state.word91;
        this.state.word71 = this.state.word108 & this.state.word95;
        this.state.word46 = this.state.word95 & (~this.state.word122);
        this.state.word184 = this.state.word46 ^ this.state.word184;
        this.state.word184 = this.state.word132 & this.state.word184;
        this.state.word184 = this.state.word186 ^ this.state.word184;
        this.state.word184 = this.state.word184 & (~this.state.word64);
        // word95 ends as the three-way XOR of word93 AND NOT word140, word122 and word108.
        this.state.word95 = this.state.word95 ^ this.state.word122;
        this.state.word95 = this.state.word95 ^ this.state.word108;
        this.state.word186 = this.state.word140 | this.state.word158;
        this.state.word186 = this.state.word20 ^ this.state.word186;
        this.state.word46 = this.state.word140 | this.state.word20;
        this.state.word46 = this.state.word36 ^ this.state.word46;
        this.state.word46 = this.state.word46 & (~this.state.word122);
        this.state.word151 = this.state.word140 | this.state.word12;
        this.state.word151 = this.state.word20 ^ this.state.word151;
        this.state.word151 = this.state.word122 & (~this.state.word151);
        this.state.word151 = this.state.word158 ^ this.state.word151;
        this.state.word151 = this.state.word4 & this.state.word151;
        this.state.word80 = this.state.word140 & (~this.state.word122);
        this.state.word80 = this.state.word31 ^ this.state.word80;
        this.state.word36 = this.state.word36 & (~this.state.word140);
        this.state.word36 = this.state.word122 | this.state.word36;
        this.state.word36 = this.state.word186 ^ this.state.word36;
        this.state.word151 = this.state.word36 ^ this.state.word151;
        this.state.word158 = this.state.word140 | this.state.word158;
        this.state.word158 = this.state.word12 ^ this.state.word158;
        this.state.word46 = this.state.word158 ^ this.state.word46;
        this.state.word46 = this.state.word4 & this.state.word46;
        this.state.word46 = this.state.word164 ^ this.state.word46;
        // word46 and word124 produce two results: the AND form is folded into word11, and the OR
        // form into word97.
        this.state.word164 = this.state.word46 & this.state.word124;
        this.state.word164 = this.state.word61 ^ this.state.word164;
        this.state.word11 = this.state.word164 ^ this.state.word11;
        this.state.word46 = this.state.word124 | this.state.word46;
        this.state.word46 = this.state.word61 ^ this.state.word46;
        this.state.word97 = this.state.word46 ^ this.state.word97;
        // word136 is XORed with word158 and cleared wherever word4 is set.
        this.state.word136 = this.state.word158 ^ this.state.word136;
        this.state.word136 = this.state.word4 & (~this.state.word136);
        // word158 gets word122 OR word140, the value word15 held before it was ORed with word108.
        this.state.word158 = this.state.word122 | this.state.word140;
        // word46 is left as the complement of word140.
        this.state.word46 = ~this.state.word140;
    }
}
