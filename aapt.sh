#!/bin/bash
# Makes R.java and the resource table with Debian's aapt from the app's res and each unpacked AAR's res.
set -euo pipefail
out=$1
s_args=() packages=()
# Debian's aapt (not aapt2) knows no android:lStar (API 31), and reads neither <id name=".."/> nor a format on a redefined android: attr.
find "$out"/libs/*/res -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
  -e 's|(<attr name="android:[^"]*") format="[^"]*"|\1|g' \
  -e 's|<attr format="[^"]*" (name="android:[^"]*")|<attr \1|g' \
  -e '/<attr name="android:lStar"\s*\/>/d'
# nor an @id/ that a later view of the same layout declares.
find "$out"/libs/*/res -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's|"@id/|"@+id/|g'
for lib in $(ls -d "$out"/libs/*/ | sort); do
  [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ] || continue
  s_args+=(-S "$lib/res")
  packages+=("$(grep -o 'package="[^"]*"' "$lib/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$out/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${s_args[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J target/generated-sources/r -F "$out/resources.ap_"
# androidx.core reads android:lStar through ColorStateListItem_android_lStar: it falls back to its own lStar.
grep -rl 'ColorStateListItem_lStar' target/generated-sources/r | xargs -r sed -i -E -e '/ColorStateListItem_android_lStar/d' \
  -e 's|^(\s*public static final int ColorStateListItem_)lStar(\s*=\s*[0-9]+;)|&\n\1android_lStar\2|'
