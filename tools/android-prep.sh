#!/usr/bin/env bash
# 1. Unzips every AAR copied by maven-dependency-plugin (target/aar-files/{main,test}/*.aar) into
#    target/aars/<name>/ and extracts its classes.jar (and libs/*.jar) into target/classes
#    (test AARs: target/test-classes), the one class path entry Maven always gives javac, kotlinc and surefire.
# 2. Runs aapt (v1, Debian package "aapt") over src/main/res plus the res/ of every unpacked AAR.
#    Output: R.java for the main package, for the extra packages given as $3 and for every AAR package
# that has resources (target/generated-sources/r), the resource APK Robolectric loads
# (target/aapt/resources.ap_), and com/android/tools/test_config.properties pointing Robolectric at it.
set -euo pipefail
BASE=$1; TARGET=$2; EXTRA=${3:-}
AARS=$TARGET/aars
OUT=$TARGET/aapt
GEN=$TARGET/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f $FRAMEWORK ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

command -v unzip >/dev/null || { echo "unzip missing: apt-get install -y unzip" >&2; exit 1; }

# --- 1. AARs -> classes on the class path -------------------------------------------------------
rm -rf "$AARS"; mkdir -p "$AARS" "$TARGET/classes" "$TARGET/test-classes"
for kind in main test; do
  dest=$TARGET/classes; [ $kind = test ] && dest=$TARGET/test-classes
  for f in "$TARGET/aar-files/$kind"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    unzip -qo "$f" -d "$AARS/$n"
    for j in "$AARS/$n/classes.jar" "$AARS/$n"/libs/*.jar; do
      if [ -f "$j" ]; then
        unzip -qo "$j" -d "$dest"
      fi
    done
  done
done

# --- 2. aapt -------------------------------------------------------------------------------------
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT/libres" "$GEN"
SDIRS=(); PKGS=()
if [ -n "$EXTRA" ]; then PKGS+=(${EXTRA//:/ }); fi
for d in "$AARS"/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ]; then cp -r "$d/res" "$OUT/libres/$n"; SDIRS+=(-S "$OUT/libres/$n"); fi
  # AAR classes refer to <aar package>.R, which no AAR ships: generate it (same ids as the app).
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    # an R.java that the sources already hold for this package stays the one compiled
    [ -f "$BASE/src/main/java/${pkg//.//}/R.java" ] || PKGS+=("$pkg")
  fi
done
# aapt v1 cannot read two aapt2-era constructs found in AndroidX res:
#  <id name="x"/>            -> <item type="id" name="x"/>
#  <attr name="android:lStar"/> (API 31, unknown to the API-29 framework-res.apk) -> a local attr
#     named android_lStar, which keeps the field name R.styleable.ColorStateListItem_android_lStar
find "$OUT/libres" -path '*/values*/*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr format="float" name="android_lStar"/>#g' {} +

EXTRA_ARG=()
if [ ${#PKGS[@]} -gt 0 ]; then EXTRA_ARG=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")"); fi
# aapt v1 knows no res/navigation: it gets a copy of src/main/res with the navigation graphs as xml
# resources, and each R below gets a navigation class holding their ids.
MAINRES=$BASE/src/main/res
NAVS=()
if [ -d "$BASE/src/main/res/navigation" ]; then
  MAINRES=$OUT/mainres; cp -r "$BASE/src/main/res" "$MAINRES"
  mkdir -p "$MAINRES/xml"; mv "$MAINRES"/navigation/*.xml "$MAINRES/xml/"; rmdir "$MAINRES/navigation"
  for f in "$BASE"/src/main/res/navigation/*.xml; do NAVS+=("$(basename "$f" .xml)"); done
fi
ASSETS=()
if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$MAINRES" "${SDIRS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  "${EXTRA_ARG[@]}" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"

if [ ${#NAVS[@]} -gt 0 ]; then
  find "$GEN" -name R.java | while read -r r; do
    fields=""
    for n in "${NAVS[@]}"; do
      fields+=$(sed -n '/public static final class xml {/,/^    }/p' "$r" | grep -o "public static final int $n=0x[0-9a-f]*;")
    done
    [ -n "$fields" ] && sed -i '$ d' "$r" && printf '    public static final class navigation {\n        %s\n    }\n}\n' "$fields" >> "$r"
  done
fi

PROPS=$TARGET/generated-test-resources/robolectric/com/android/tools
mkdir -p "$PROPS"
cat > "$PROPS/test_config.properties" <<PROPS_EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_resources=$BASE/src/main/res
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$OUT/resources.ap_
PROPS_EOF
echo "aapt: $(find "$GEN" -name R.java | wc -l) R.java files, $(stat -c %s "$OUT/resources.ap_") bytes resources.ap_"
