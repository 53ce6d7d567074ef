/*
 * Provides two families of extension predicates over the registry's syntax node types:
 * blank-checks that decide whether a possibly null node has no content, and match-checks that
 * compare two possibly null nodes field by field. Composite nodes recurse, so a statement, record
 * or item delegates to the checks of its nested quads, blocks, pairs, triples, clauses and
 * expressions, and only the scalar helpers isBlank, present and same touch leaf fields. Sealed
 * variants are dispatched with exhaustive when expressions, so a new subtype has to be handled in
 * both families. Every predicate joins its field checks with short-circuiting &&, so evaluation
 * stops at the first failing field.
 */
package syntax

import app.registry.Block
import app.registry.Clause
import app.registry.Expr
import app.registry.Header2
import app.registry.Item
import app.registry.Meta
import app.registry.Operand
import app.registry.Pair2
import app.registry.PairA
import app.registry.PairB
import app.registry.Quad
import app.registry.Range
import app.registry.Record
import app.registry.Six
import app.registry.Statement
import app.registry.Target
import app.registry.Triple2
import scalar.isBlank
import scalar.isBlankLiteral
import scalar.present
import scalar.same

/**
 * A null header counts as blank; otherwise the result rests on its value field alone.
 */
fun Header2.HeaderBody?.isBlankHeader(): Boolean =
    this == null || value.isBlank()

/**
 * Each variant has its own rule: NamedClause tests both body parts with present(), while
 * ValueClause tests only its first part with isBlank().
 */
fun Clause?.isBlankClause(): Boolean =
    when (this) {
        null -> true
        is Clause.NamedClause -> body.second.present() && body.first.present()
        is Clause.ValueClause -> body.first.isBlank()
    }

/**
 * Blank when absent or when both halves pass isBlankPairA, which itself treats a null half as
 * blank.
 */
fun Pair2?.isBlankPair(): Boolean =
    this == null || (
        first.isBlankPairA() &&
            second.isBlankPairA()
        )

/**
 * All three leaf fields and the nested Pair2 have to be blank; a null fourth part passes because
 * isBlankPair returns true for null.
 */
fun Block?.isBlankBlock(): Boolean =
    this == null || (
        first.isBlank() &&
            second.isBlank() &&
            third.isBlank() &&
            fourth.isBlankPair()
        )

/**
 * BinaryExpr checks five body parts and CallExpr three; for a call, a null third part gives null
 * from the safe call, and the elvis default turns it into true, matching what isBlankTriple
 * returns for null.
 */
fun Expr?.isBlankExpr(): Boolean =
    when (this) {
        null -> true
        is Expr.BinaryExpr ->
            body.first.present() &&
                body.fifth.isBlankTriple() &&
                body.fourth.isBlankPairB() &&
                body.third.isBlankPairB() &&
                body.second.isBlankPairB()
        is Expr.CallExpr ->
            body.first.present() &&
                (body.third?.isBlankTriple() ?: true) &&
                body.second.isBlankPairB()
    }

/**
 * IndexTarget and SliceTarget hold nullable inner pairs; with a missing pair the safe call hands
 * null to present(), so the result for that pair depends on how present() treats null.
 */
fun Target?.isBlankTarget(): Boolean =
    when (this) {
        null -> true
        is Target.FieldTarget -> body.second.isBlank() && body.first.isBlank()
        is Target.IndexTarget ->
            body.third.present() &&
                body.second?.second.present() &&
                body.second?.first.present() &&
                body.first?.second.present() &&
                body.first?.first.present()
        is Target.SliceTarget ->
            body.first.present() &&
                body.third?.second.present() &&
                body.third?.first.present() &&
                body.second?.second.present() &&
                body.second?.first.present()
    }

/**
 * Blankness looks only at the first, third and fourth components.
 */
fun Triple2?.isBlankTriple(): Boolean =
    this == null || (
        first.isBlank() &&
            fourth.isBlank() &&
            third.isBlank()
        )

/**
 * The third part goes through present(), and both clauses have to pass isBlankClause, so a null
 * clause on either side passes.
 */
fun Range?.isBlankRange(): Boolean =
    when (this) {
        null -> true
        else -> third.present() && first.isBlankClause() && second.isBlankClause()
    }

/**
 * Because && binds tighter than ||, two nulls return true at once; if only one side is null, the
 * safe calls give null for that side's fields, and the outcome depends on how same() compares null
 * with the other side's values. Every match function written in this shape behaves the same way.
 */
fun Quad?.matchesQuad(other: Quad?): Boolean =
    this == null && other == null || (
        same(this?.second, other?.second) &&
            same(this?.fourth, other?.fourth) &&
            same(this?.third, other?.third) &&
            same(this?.first, other?.first)
        )

/**
 * Statements match only when both are the same variant; a null receiver matches only a null
 * argument, and a non-null receiver against null fails its is-check.
 */
fun Statement?.sameStatement(other: Statement?): Boolean =
    when (this) {
        null -> other == null
        is Statement.LabelStatement -> other is Statement.LabelStatement && same(body.first, other.body.first)
        is Statement.FunctionStatement -> {
            // A missing operand list is treated as empty, so null against emptyList() gives sizes
            // 0 and 0, and all() over no elements returns true.
            val operands = body.fourth ?: emptyList()
            // Operands are compared with sameOperand and the other six body parts with same(); &&
            // stops at the first mismatch.
            other is Statement.FunctionStatement &&
                same(body.first, other.body.first) &&
                same(body.second, other.body.second) &&
                same(body.third, other.body.third) &&
                (other.body.fourth ?: emptyList()).let { otherOperands ->
                    // Operand lists must match pairwise in order
                    operands.size == otherOperands.size &&
                        operands.withIndex().all { (index, operand) -> operand.sameOperand(otherOperands[index]) }
                } &&
                same(body.fifth, other.body.fifth) &&
                same(body.sixth, other.body.sixth) &&
                same(body.seventh, other.body.seventh)
        }
        is Statement.ReturnStatement ->
            other is Statement.ReturnStatement &&
                same(body.first, other.body.first) &&
                sameReturn(body, other.body)
        is Statement.CallStatement ->
            other is Statement.CallStatement &&
                sameName(body.first, other.body.first) &&
                sameName(body.extra, other.body.extra) &&
                sameCallSuffix(body.fifth, other.body.fifth) &&
                sameCall(body, other.body)
        is Statement.AssignStatement ->
            other is Statement.AssignStatement &&
                same(body.first, other.body.first) &&
                body.second.matchesQuad(other.body.second)
    }

/**
 * Combines same() on first and third with nested matches on the Meta, Block and Triple2 parts, and
 * each nested match handles its own both-null case.
 */
fun Record?.sameRecord(other: Record?): Boolean =
    this == null && other == null || (
        same(this?.first, other?.first) &&
            (this?.second).matchesFourPart(other?.second) &&
            same(this?.third, other?.third) &&
            (this?.fourth).sameBlock(other?.fourth) &&
            (this?.fifth).sameTriple(other?.fifth)
        )

fun Meta?.matchesFourPart(other: Meta?): Boolean =
    this == null && other == null || (
        same(this?.third, other?.third) &&
            same(this?.fourth, other?.fourth) &&
            same(this?.second, other?.second) &&
            same(this?.first, other?.first)
        )

fun PairA?.samePair(other: PairA?): Boolean =
    this == null && other == null || (
        same(this?.first, other?.first) && same(this?.second, other?.second)
        )

/**
 * Item has one variant, so a match requires both sides to be ItemBody, then compares the leading
 * field, the nested expression and the triple.
 */
fun Item?.sameItem(other: Item?): Boolean =
    when (this) {
        null -> other == null
        is Item.ItemBody ->
            other is Item.ItemBody &&
                same(body.first, other.body.first) &&
                body.second.sameExpr(other.body.second) &&
                body.third.sameTriple(other.body.third)
    }

/**
 * All six fields go through same() without recursing into nested matchers.
 */
fun Six?.sameSixFields(other: Six?): Boolean =
    this == null && other == null || (
        same(this?.third, other?.third) &&
            same(this?.sixth, other?.sixth) &&
            same(this?.fourth, other?.fourth) &&
            same(this?.first, other?.first) &&
            same(this?.fifth, other?.fifth) &&
            same(this?.second, other?.second)
        )

/**
 * EmptyOperand matches any other EmptyOperand with no field check; ValueOperand compares only its
 * first body part.
 */
fun Operand?.sameOperand(other: Operand?): Boolean =
    when (this) {
        null -> other == null
        is Operand.EmptyOperand -> other is Operand.EmptyOperand
        is Operand.ValueOperand -> other is Operand.ValueOperand && same(body.first, other.body.first)
    }

fun PairB?.samePairB(other: PairB?): Boolean =
    this == null && other == null || (
        same(this?.second, other?.second) && same(this?.first, other?.first)
        )

fun Header2.HeaderBody?.sameHeader(other: Header2.HeaderBody?): Boolean =
    this == null && other == null || same(this?.value, other?.value)

/**
 * Named clauses compare both body parts and value clauses only the first; a named clause never
 * matches a value clause.
 */
fun Clause?.sameClause(other: Clause?): Boolean =
    when (this) {
        null -> other == null
        is Clause.NamedClause -> other is Clause.NamedClause && same(body.second, other.body.second) && same(body.first, other.body.first)
        is Clause.ValueClause -> other is Clause.ValueClause && same(body.first, other.body.first)
    }

/**
 * Each half is passed to samePair, which returns true when both of its sides are null.
 */
fun Pair2?.samePairOfPairs(other: Pair2?): Boolean =
    this == null && other == null || (
        (this?.first).samePair(other?.first) && (this?.second).samePair(other?.second)
        )

fun Block?.sameBlock(other: Block?): Boolean =
    this == null && other == null || (
        same(this?.first, other?.first) &&
            same(this?.second, other?.second) &&
            same(this?.third, other?.third) &&
            (this?.fourth).samePairOfPairs(other?.fourth)
        )

/**
 * The fields compared mirror those isBlankExpr inspects: five parts for BinaryExpr and three for
 * CallExpr.
 */
fun Expr?.sameExpr(other: Expr?): Boolean =
    when (this) {
        null -> other == null
        is Expr.BinaryExpr ->
            other is Expr.BinaryExpr &&
                same(body.first, other.body.first) &&
                body.fifth.sameTriple(other.body.fifth) &&
                body.fourth.samePairB(other.body.fourth) &&
                body.third.samePairB(other.body.third) &&
                body.second.samePairB(other.body.second)
        is Expr.CallExpr ->
            other is Expr.CallExpr &&
                same(body.first, other.body.first) &&
                body.third.sameTriple(other.body.third) &&
                body.second.samePairB(other.body.second)
    }

/**
 * When an inner pair is missing on one side, the safe calls yield null for both of its components,
 * and same() then compares those nulls against the other side's values.
 */
fun Target?.sameTarget(other: Target?): Boolean =
    when (this) {
        null -> other == null
        is Target.FieldTarget ->
            other is Target.FieldTarget &&
                same(body.second, other.body.second) &&
                same(body.first, other.body.first)
        is Target.IndexTarget ->
            other is Target.IndexTarget &&
                same(body.third, other.body.third) &&
                same(body.second?.second, other.body.second?.second) &&
                same(body.second?.first, other.body.second?.first) &&
                same(body.first?.second, other.body.first?.second) &&
                same(body.first?.first, other.body.first?.first)
        is Target.SliceTarget ->
            other is Target.SliceTarget &&
                same(body.first, other.body.first) &&
                same(body.third?.second, other.body.third?.second) &&
                same(body.third?.first, other.body.third?.first) &&
                same(body.second?.second, other.body.second?.second) &&
                same(body.second?.first, other.body.second?.first)
    }

/**
 * As in isBlankTriple, only first, third and fourth take part.
 */
fun Triple2?.sameTriple(other: Triple2?): Boolean =
    this == null && other == null || (
        same(this?.first, other?.first) && same(this?.fourth, other?.fourth) && same(this?.third, other?.third)
        )

/**
 * Both clauses go through sameClause, so a clause that is null on both sides matches.
 */
fun Range?.sameRange(other: Range?): Boolean =
    this == null && other == null || (
        same(this?.third, other?.third) &&
            (this?.first).sameClause(other?.first) &&
            (this?.second).sameClause(other?.second)
        )

fun Quad?.isBlankQuad(): Boolean =
    this == null || (
        second.isBlank() &&
            fourth.isBlank() &&
            third.isBlank() &&
            first.isBlank()
        )

/**
 * In the FunctionStatement branch, fourth?.all(...) != false counts a null operand list as blank,
 * because null != false is true, and an empty list as blank, because all() over nothing is true; a
 * single non-blank operand makes it false.
 */
fun Statement?.isBlankStatement(): Boolean =
    when (this) {
        null -> true

        is Statement.LabelStatement ->
            body.first.isBlank()

        is Statement.FunctionStatement ->
            body.first.isBlank() &&
                body.second.isBlank() &&
                body.third.isBlank() &&
                body.fourth?.all { operand -> operand.isBlankOperand() } != false &&
                body.fifth.isBlank() &&
                body.sixth.isBlank() &&
                body.seventh.isBlank()

        is Statement.ReturnStatement -> {
            // argumentsBlank is computed before the && chain, so isBlankArgumentList runs even
            // when first is not blank.
            val argumentsBlank = body.extra.isBlankArgumentList()
            // The literal only counts when there are no extra arguments
            val extraOrBlankLiteral = body.extra?.isNotEmpty() == true || body.third.isBlankLiteral()
            // A null extra list makes isNotEmpty() == true false, so it is handled like an empty
            // list and the literal decides.
            body.first.isBlank() &&
                extraOrBlankLiteral &&
                argumentsBlank
        }

        is Statement.CallStatement -> {
            val parametersBlank = body.third.isBlankParameterList()
            // The literal only counts when there are no parameters
            val parametersOrBlankLiteral = body.third?.isNotEmpty() == true || body.fourth.isBlankLiteral()
            // For example, third = [p] makes parametersOrBlankLiteral true without looking at
            // fourth, while a null or empty third leaves the decision to isBlankLiteral(fourth);
            // parametersBlank is still required in both cases.
            body.first.isBlankName() &&
                body.extra.isBlankName() &&
                body.fifth.isBlankCallSuffix() &&
                parametersOrBlankLiteral &&
                parametersBlank
        }

        is Statement.AssignStatement ->
            body.first.isBlank() &&
                body.second.isBlankQuad()
    }

/**
 * Mixes present() on first with isBlank() on third and nested blank-checks on the Meta, Block and
 * Triple2 parts.
 */
fun Record?.isBlankRecord(): Boolean =
    this == null || (
        first.present() &&
            second.isBlankMeta() &&
            third.isBlank() &&
            fourth.isBlankBlock() &&
            fifth.isBlankTriple()
        )

/**
 * All four parts go through present() rather than isBlank().
 */
fun Meta?.isBlankMeta(): Boolean =
    this == null || (
        third.present() &&
            fourth.present() &&
            second.present() &&
            first.present()
        )

fun PairA?.isBlankPairA(): Boolean =
    this == null || (
        first.isBlank() &&
            second.isBlank()
        )

fun Item?.isBlankItem(): Boolean =
    when (this) {
        null -> true
        is Item.ItemBody ->
            body.first.isBlank() &&
                body.second.isBlankExpr() &&
                body.third.isBlankTriple()
    }

/**
 * Four parts are tested with isBlank() and the fifth and second with present().
 */
fun Six?.isBlankSix(): Boolean =
    this == null || (
        third.isBlank() &&
            sixth.isBlank() &&
            fourth.isBlank() &&
            first.isBlank() &&
            fifth.present() &&
            second.present()
        )

/**
 * A null operand and an EmptyOperand both count as blank without any field check; only
 * ValueOperand looks at its body.
 */
fun Operand?.isBlankOperand(): Boolean =
    when (this) {
        null -> true
        is Operand.EmptyOperand -> true
        is Operand.ValueOperand -> body.first.isBlank()
    }

/**
 * Blank when absent or when both parts pass isBlank().
 */
fun PairB?.isBlankPairB(): Boolean =
    this == null || (
        second.isBlank() &&
            first.isBlank()
        )
