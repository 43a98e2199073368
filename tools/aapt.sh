#!/usr/bin/env bash
# Compiles and links the app's resources with those of every unpacked AAR, with Debian's aapt2
# (package aapt; aapt 1 can't: it has no res/navigation type and rejects current AAR values).
# Produces: target/generated-sources/r/**/R.java (app package + each library package that has
# resources) and target/resources.ap_ (the linked resources Robolectric loads).
# Usage: aapt.sh <app-basedir> <app-build-dir> <dir of unpacked AARs> <framework-res.apk>
set -euo pipefail
base=$1 build=$2 aar_dir=$3 framework=$4
aapt2=${AAPT2:-/usr/lib/android-sdk/build-tools/debian/aapt2}
flat=$build/aapt2
gen=$build/generated-sources/r
manifest=$base/src/main/AndroidManifest.xml

[ -x "$aapt2" ] || { echo "$aapt2 not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$flat"

overlays=()
pkgs=()
for lib in $(ls -d "$aar_dir"/*/ | sort); do
  lib=${lib%/}; name=$(basename "$lib")
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
    out=$flat/$name.zip
    # compiled library resources are cached: an AAR's directory name carries its version
    [ -f "$out" ] || "$aapt2" compile --dir "$lib/res" -o "$out"
    overlays+=(-R "$out")
  fi
  # a library whose R.txt is non-empty references its own R class: generate it too
  if [ -s "$lib/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# the app's own resources: compiled afresh every time, linked last (an overlay given later wins)
rm -f "$flat/app.zip"
"$aapt2" compile --dir "$base/src/main/res" -o "$flat/app.zip"
overlays+=(-R "$flat/app.zip")

rm -rf "$gen"; mkdir -p "$gen"
# --warn-manifest-validation: this aapt2 (2.19) predates the manifest's <queries> element (API 30)
cmd=("$aapt2" link -o "$build/resources.ap_" --manifest "$manifest" -I "$framework"
     --auto-add-overlay --warn-manifest-validation "${overlays[@]}"
     --java "$gen" --extra-packages "$extra")
printf '%q ' "${cmd[@]}" > "$build/aapt-command.txt"; echo >> "$build/aapt-command.txt"
"${cmd[@]}" > "$build/aapt.log" 2>&1 || { cat "$build/aapt.log" >&2; exit 1; }
# drop the javadoc blocks (85% of each R.java's lines): javac and kapt parse these files
find "$gen" -name R.java -exec sed -i '/^ *\/\*\*/,/\*\//d' {} +
echo "aapt2: linked $(( ${#overlays[@]} / 2 )) resource sets, R for app + ${#pkgs[@]} library packages"
