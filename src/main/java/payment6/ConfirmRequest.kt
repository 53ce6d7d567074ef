package payment6

import com.google.gson.annotations.SerializedName

/**
 * Ответ на перечисление, содержащий данные для подтверждения его сценария
 */
internal class ConfirmRequest {
    @SerializedName("entity")
    lateinit var entity: String
        private set
    /**
     * Reading tool throws if the response has no "tool" object.
     */
    @SerializedName("tool")
    lateinit var tool: ConfirmTool
        private set

}
