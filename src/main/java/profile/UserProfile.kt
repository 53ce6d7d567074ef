package profile

import java.io.Serializable

/** The payer's profile of a profile sign-in (UserAuth.ProfileAuth keeps none yet). */
class UserProfile : Serializable
