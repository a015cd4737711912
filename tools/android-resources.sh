#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files, puts their classes on the
# classpath and compiles app + library resources (and app assets) with Debian's aapt in
# one call, producing R.java for the app and every library package plus resources.ap_.
# Usage: android-resources.sh <basedir> <build-dir>
set -euo pipefail
BASE=$1
OUT=$2
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARS=$OUT/aars

# AARs whose res/ go into the aapt call. Order matters: for a resource defined twice the
# first -S wins, so list dependents before their dependencies (app res always first).
RES_AARS=(colorpicker fab design appcompat-v7 recyclerview-v7 cardview-v7 transition)

rm -rf "$AARS" "$OUT/generated-sources/r"
mkdir -p "$AARS" "$OUT/generated-sources/r" "$OUT/classes" "$OUT/test-classes"

for aar in "$OUT"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$AARS/$name"
  case "$name" in
    monitor|espresso-idling-resource) dest=$OUT/test-classes ;;  # androidx.test AARs pulled in by Robolectric
    *) dest=$OUT/classes ;;
  esac
  unzip -q -o "$AARS/$name/classes.jar" -d "$dest"
  # fail loudly if a (new) AAR brings resources that are not in RES_AARS
  if [ -n "$(find "$AARS/$name/res" -type f 2>/dev/null | head -1)" ] \
     && [[ " ${RES_AARS[*]} " != *" $name "* ]]; then
    echo "android-resources.sh: $name.aar has res/ but is not listed in RES_AARS" >&2
    exit 1
  fi
done

res_args=(-S "$BASE/src/main/res")
packages=()
for name in "${RES_AARS[@]}"; do
  res_args+=(-S "$AARS/$name/res")
  # the library's package (for its R class) comes from its own manifest
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$AARS/$name/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  -A "$BASE/src/main/assets" \
  --extra-packages "$extra" \
  -J "$OUT/generated-sources/r" \
  -F "$OUT/resources.ap_"
