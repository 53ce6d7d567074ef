/*
 * Shows one billing contact as a list row: a formatted name, two subtitle lines for phone and
 * email, an error indicator, a selection accessory image and an edit button. bind sets up
 * everything from a ContactState in a fixed order. It first marks the row clickable, lets the
 * accessory type override that, then fills the texts and finally sets the edit button's state.
 * When the contact lacks required fields, the subtitles change to show which fields are missing.
 * Each bind rewrites colours and visibility, so a row reused for another contact does not keep the
 * previous contact's error styling.
 */
package com.yandex.pay.base.presentation.views.contact

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import bw.formatContactName
import dq.BillingContact
import dq.ContactFieldType
import dq.OrderRequiredContactFields
import jw.formatPhone
import jw.nullIfEmpty
import kw.ColorResources
import kw.DrawableResources
import nw.hide
import nw.setOptionalText
import nw.show
import nw.showIf
import xr.ContactListItemViewBinding
import xy.StringResources

class ContactListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = ContactListItemViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Colours are resolved once against the theme at construction and reused by every bind.
     */
    private val errorColor = ResourcesCompat.getColor(resources, ColorResources.error, context.theme)
    private val textColor = ResourcesCompat.getColor(resources, ColorResources.textPrimary, context.theme)

    enum class AccessoryType { Unselected, Locked, Selected }

    enum class EditState { Mutable, Locked }

    data class ContactState(
        val billingContact: BillingContact,
        val accessoryType: AccessoryType,
        val editState: EditState,
    )

    fun bind(contact: ContactState) {
        /**
         * Must come before applyAccessoryType, which turns clickability off again for Locked rows.
         */
        binding.root.isClickable = true
        applyAccessoryType(binding, contact)
        bindBillingContact(binding, contact.billingContact)
        applyEditState(binding, contact.editState)
    }

    fun setOnEditClick(onClick: (() -> Unit)?) {
        // setOnClickListener makes the button clickable again, so calling this after bind on a
        // Locked row undoes the lock. Passing null leaves a listener that does nothing.
        binding.ypayEditButton.setOnClickListener { onClick?.invoke() }
    }

    private fun applyAccessoryType(binding: ContactListItemViewBinding, contact: ContactState) {
        when(contact.accessoryType) {
            AccessoryType.Unselected -> {
                binding.ypayAccessoryImage.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableResources.accessoryUnselected, context.theme))
                binding.root.setClickable(true)
            }
            AccessoryType.Locked -> {
                binding.ypayAccessoryImage.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableResources.accessoryLocked, context.theme))
                binding.root.setClickable(false)
            }
            AccessoryType.Selected -> {
                binding.ypayAccessoryImage.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableResources.accessorySelected, context.theme))
                binding.root.setClickable(true)
            }
        }
    }

    private fun bindBillingContact(binding: ContactListItemViewBinding, billingContact: BillingContact) {
        // Shown whenever the required fields report errors, independently of which subtitle branch
        // runs below.
        binding.ypayErrorIndicatorImage.showIf(billingContact.requiredFields.hasErrors)
        bindName(binding, billingContact)
        bindSubtitles(binding, billingContact)
    }

    private fun applyEditState(binding: ContactListItemViewBinding, editState: EditState) {
        when(editState) {
            EditState.Mutable -> {
                binding.ypayEditButton.setClickable(true)
                binding.ypayEditIcon.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableResources.editMutable, context.theme))
            }
            EditState.Locked -> {
                binding.ypayEditButton.setClickable(false)
                binding.ypayEditIcon.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableResources.editLocked, context.theme))
            }
        }
    }

    private fun bindSubtitles(binding: ContactListItemViewBinding, billingContact: BillingContact) {
        with(billingContact.requiredFields) {
            when {
                // Several missing fields collapse into one generic message, and the first subtitle
                // is hidden to make room for it.
                this is OrderRequiredContactFields.Missing && fields.size > 1 -> {
                    binding.ypayFirstSubtitle.hide()
                    binding.ypaySecondSubtitle.show()
                    binding.ypaySecondSubtitle.setTextColor(errorColor)
                    binding.ypaySecondSubtitle.text = context.getString(StringResources.multipleFieldsRequired)
                }
                // With a single missing field, the first line shows the value that is present and
                // the second names the missing one; for example, a missing EMAIL shows the
                // formatted phone and then the email-required text.
                this is OrderRequiredContactFields.Missing && fields.size == 1 -> {
                    when (fields.first().type) {
                        ContactFieldType.EMAIL -> {
                            binding.ypayFirstSubtitle.show()
                            binding.ypayFirstSubtitle.setOptionalText(billingContact.phone.nullIfEmpty()?.let { phone -> phone.formatPhone() })
                            binding.ypaySecondSubtitle.show()
                            binding.ypaySecondSubtitle.setTextColor(errorColor)
                            binding.ypaySecondSubtitle.text = context.getString(StringResources.emailRequired)
                        }

                        ContactFieldType.PHONE -> {
                            binding.ypayFirstSubtitle.show()
                            binding.ypayFirstSubtitle.setOptionalText(billingContact.email.nullIfEmpty())
                            binding.ypaySecondSubtitle.show()
                            binding.ypaySecondSubtitle.setTextColor(errorColor)
                            binding.ypaySecondSubtitle.text = context.getString(StringResources.phoneRequired)
                        }

                        else -> Unit
                    }
                }
                else -> {
                    // Also covers a Missing value with an empty field list. The colour is reset
                    // here because the error branches above leave the second subtitle in the error
                    // colour.
                    binding.ypayFirstSubtitle.show()
                    binding.ypaySecondSubtitle.show()
                    // nullIfEmpty turns an empty phone into null before formatting, so formatPhone
                    // only receives non-empty numbers.
                    binding.ypayFirstSubtitle.setOptionalText(billingContact.phone.nullIfEmpty()?.let { phone -> phone.formatPhone() })
                    binding.ypaySecondSubtitle.setTextColor(textColor)
                    binding.ypaySecondSubtitle.setOptionalText(billingContact.email.nullIfEmpty())
                }
            }
        }
    }

    private fun bindName(binding: ContactListItemViewBinding, billingContact: BillingContact) {
        binding.ypayTitle.setOptionalText(formatContactName(billingContact, context))
    }

    init {
        with(binding.root) {
            // Makes the whole row able to take clicks and focus before any bind call.
            isClickable = true
            isFocusable = true
        }
    }
}
