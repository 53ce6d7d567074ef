/*
 * Parses JSON into DivScope objects for the DivParser base class. The parser is a single lambda
 * that sends each object, template or not, to DivScope.parse. parser() always returns that same
 * instance. The template provider is the one given at construction, or by default a new
 * TemplateStorage paired with TemplateSource.default().
 */
package app.template

import app.registry.DivScope
import org.json.JSONObject
import parsing.DivLogLevel
import parsing.DivParser
import parsing.ParsingContext
import templates.TemplateProvider
import templates.TemplateSource
import templates.TemplateStorage

open class JsonTemplateHolder @JvmOverloads constructor(
    logger: DivLogLevel,
    private val templateProvider: TemplateProvider<DivScope> = TemplateProvider(
        TemplateStorage(), TemplateSource.default()
    ),
) : DivParser<DivScope>(logger, templateProvider) {

    /**
     * Built once per holder, so every parse shares this lambda.
     */
    private val parser = Parser<DivScope> { context, isTemplate, json ->
        parseTemplate(context, isTemplate, json)
    }

    override fun parser(): Parser<DivScope> {
        return parser
    }

    override fun templateProvider(): TemplateProvider<DivScope> {
        return templateProvider
    }

    /**
     * Builds a [DivScope] from the given [json].
     */
    private fun parseTemplate(
        context: ParsingContext,
        isTemplate: Boolean,
        json: JSONObject,
    ): DivScope {
        return DivScope.parse(context, isTemplate, json)
    }
}
