/*
 * Nine fruits, each with drawables for its selected and unselected look, plus a uniform random
 * pick among them.
 */
package com.pribevel.enums

import androidx.annotation.DrawableRes
import com.pribevel.emojiquiz2.R
import java.util.Random

enum class EFtdFruit(@DrawableRes val selectedRes: Int, @DrawableRes val unselectedRes: Int) {

    BANANA(R.drawable.ic_ftd_banana, R.drawable.ic_ftd_banana_unselected),
    APPLE(R.drawable.ic_ftd_apple, R.drawable.ic_ftd_apple_unselected),
    AVOCADO(R.drawable.ic_ftd_avocado, R.drawable.ic_ftd_avocado_unselected),
    WATERMELON(R.drawable.ic_ftd_watermelon, R.drawable.ic_ftd_watermelon_unselected),
    CHERRY(R.drawable.ic_ftd_cherry, R.drawable.ic_ftd_cherry_unselected),
    ORANGE(R.drawable.ic_ftd_orange, R.drawable.ic_ftd_orange_unselected),
    STRAWBERRY(R.drawable.ic_ftd_strawberry, R.drawable.ic_ftd_strawberry_unselected),
    PEAR(R.drawable.ic_ftd_pear, R.drawable.ic_ftd_pear_unselected),
    LEMON(R.drawable.ic_ftd_lemon, R.drawable.ic_ftd_lemon_unselected);

    companion object {
        val randomFruit: EFtdFruit
            /**
             * Named randomFruitValue on the JVM because its default getter name, getRandomFruit,
             * would clash with the function below; each read makes a fresh pick.
             */
            @JvmName("randomFruitValue") get() = getRandomFruit()

        fun getRandomFruit(): EFtdFruit {
            // nextInt(9) gives an index from 0 to 8, one per entry, using a new Random on every
            // call.
            val randomNumber = Random().nextInt(EFtdFruit.values().size)
            return EFtdFruit.values()[randomNumber]
        }
    }

}
