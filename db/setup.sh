#!/usr/bin/env bash
# Installs PostgreSQL 15 where it is missing, starts it, creates the role and the database named in
# db.properties and applies each part's DDL and seed scripts (src/main/resources/db/*.sql) in reactor
# order (DB_PROPERTIES may name another settings file). --fresh drops the database first; without it an existing database is left as it is.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
. "${DB_PROPERTIES:-$root/db.properties}"
if ! command -v pg_ctlcluster >/dev/null || [ ! -d /usr/lib/postgresql/15 ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
pg_lsclusters -h | grep -q '^15 *main' || pg_createcluster 15 main >/dev/null
pg_ctlcluster 15 main status >/dev/null 2>&1 || pg_ctlcluster 15 main start
for i in $(seq 30); do pg_isready -q -h "$DB_HOST" -p "$DB_PORT" && break; sleep 1; done
su_psql() { su postgres -c "psql -q -v ON_ERROR_STOP=1 -p $DB_PORT $*"; }
[ "${1:-}" = --fresh ] && su_psql "-c 'DROP DATABASE IF EXISTS $DB_NAME'"
su_psql "-tAc \"SELECT 1 FROM pg_roles WHERE rolname='$DB_USER'\"" | grep -q 1 \
  || su_psql "-c \"CREATE ROLE $DB_USER LOGIN PASSWORD '$DB_PASSWORD'\""
if ! su_psql "-tAc \"SELECT 1 FROM pg_database WHERE datname='$DB_NAME'\"" | grep -q 1; then
  su_psql "-c 'CREATE DATABASE $DB_NAME OWNER $DB_USER'"
  for part in 000_common 001_jaltenix 004_services 003_security 002_credential 005_css 008_cloud 007_model 006_css; do
    for f in "$root/$part"/src/main/resources/db/*.sql; do
      [ -f "$f" ] || continue
      echo "applying ${f#$root/}"
      PGPASSWORD=$DB_PASSWORD psql -q -v ON_ERROR_STOP=1 -h "$DB_HOST" -p "$DB_PORT" -U "$DB_USER" -d "$DB_NAME" -f "$f"
    done
  done
fi
